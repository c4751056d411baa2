/*
 * Shows live webcam frames in a resizable dialog, each frame scaled to the dialog's width.
 * startWebcam runs a capture thread that finds the cameras, asks the user to pick one in a modal
 * chooser when there are several, and opens it at 320x240. The thread then reads a frame every 100
 * ms and passes it to loadimage, which keeps it in m_bi and gives the panel a rescaled copy. The
 * panel's resize listener redraws from that same m_bi. stopWebcam clears m_bAlive, which ends the
 * loop and closes the camera, and closing the window does this and also tells the controller.
 */
package Webcam;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.github.sarxos.webcam.Webcam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CL_Webcam extends JDialog implements CL_Constants {
	private static final long serialVersionUID = -4542185356883221949L;
	// Composants
	private CL_WebcamPanel					m_pnl			= null;		// Panel
	// Cadre image
	private BufferedImage					m_bi			= null;		// Image Webcam
	/**
	 * Inside the anonymous listeners, this is the listener itself, so they reach the dialog
	 * through this field, which the constructor sets.
	 */
	private CL_Webcam						m_this			= null;		// Cette classe
	/**
	 * Volatile because the Swing thread writes it through stopWebcam while the capture thread
	 * reads it in its loop.
	 */
	private volatile boolean				m_bAlive		= true;		// Thread Webcam actif
	// Webcam
	private Webcam						webcam			= null;		// Webcam
	/**
	 * The capture thread fills this list, and the chooser's button reads a camera from it by the
	 * combo's selected index.
	 */
	private List<Webcam>					webcams			= null;		// Liste de webcams
	// Contrôle
	private boolean							hasNotVideo		= false;
	
	/**
	 * Constructeur
	 */
	public CL_Webcam(final CL_Controller _controller){		
		// Option
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(SOFTWARE + " - Webcam");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		m_this = this;
		//---------
		// Evennementiels
		//---------
		addMouseListener(new MouseListener(){
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click toggles the window border. The dialog is disposed first because
				// Swing allows setUndecorated only on a window that is not displayable, and
				// setVisible then shows it again.
				if (e.getClickCount() == 2) {
					dispose();
					// Basculer l'affichage de la bordure de la fenetre
					m_this.setUndecorated(!m_this.isUndecorated());
					m_this.setVisible(true);
				}
			}
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			@Override
			public void mouseExited(MouseEvent e) {
			}
			@Override
			public void mousePressed(MouseEvent e) {
			}
			@Override
			public void mouseReleased(MouseEvent e) {
			}
		});		
		addWindowListener(new WindowListener(){
			@Override
			public void windowActivated(WindowEvent e) {
			}
			@Override
			public void windowClosed(WindowEvent e) {
			}
			@Override
			public void windowClosing(WindowEvent e) {
				// Ends the capture loop before telling the controller that the webcam is off.
				stopWebcam();
				_controller.setItemWebcam(false);
			}
			@Override
			public void windowDeactivated(WindowEvent e) {}
			@Override
			public void windowDeiconified(WindowEvent e) {}
			@Override
			public void windowIconified(WindowEvent e) {}
			@Override
			public void windowOpened(WindowEvent e) {}
		});
		//---------
		// Composants
		//---------
		m_pnl = new CL_WebcamPanel();
		m_pnl.setLayout(new BorderLayout());
		m_pnl.addComponentListener(new ComponentListener(){
			@Override
			public void componentHidden(ComponentEvent e) {}
			@Override
			public void componentMoved(ComponentEvent e) {}
			@Override
			public void componentResized(ComponentEvent e) {
				// Rescales the last frame to the new size. Before any frame arrives, m_bi is null,
				// so the panel gets null.
				m_pnl.loadImage(resizeImage(m_bi));
			}
			@Override
			public void componentShown(ComponentEvent e) {}
		});
		//---------
		// Proprietes
		//---------
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_pnl, BorderLayout.CENTER);
		setSize(200, 200);
		setResizable(true);
		setLocationRelativeTo(null);
		setAlwaysOnTop(false);
		setVisible(false);
	}

	/**
	 * Charger une image
	 * @param _bi image de la webcam
	 */
	public void loadimage(BufferedImage _bi){
		m_bi = _bi;
		m_pnl.loadImage(resizeImage(m_bi));
	}

	/**
	 * Redimentionner image affiché
	 * @param _bi image source
	 * @return image mise à l'échelle de la largeur de la fenetre, ou null
	 */
	private BufferedImage resizeImage(BufferedImage _bi){
		if (_bi == null)
			return null;
		// The scale comes from the width alone. For example, a 200x200 window and a 320x240 frame
		// give a scale of 0.625, so the frame is drawn 200x150 and the rest of the ARGB image
		// stays transparent.
		BufferedImage scaledImage = new BufferedImage(m_this.getWidth(), m_this.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics2D = scaledImage.createGraphics();
		double scale = (double) m_this.getWidth() / _bi.getWidth();
		AffineTransform xform = AffineTransform.getScaleInstance(scale, scale);
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics2D.drawImage(_bi, xform, null);
		graphics2D.dispose();
		return scaledImage;
	}

	/**
	 * Class webcamThread
	 */
	class webcamThread extends Thread{
		private BufferedImage myVideoBufferedImage = null;
		public webcamThread(){
		}
		@Override
		public void run(){
			// Set back to true so that a new thread started after stopWebcam can run its loop.
			m_bAlive = true;
			// Activer webcam
			try{
				webcams = Webcam.getWebcams();
				// With several webcams, a modal chooser blocks this thread until the button closes
				// it, and the button sets webcam before that.
				if (webcams.size() > 1){
					// Hides the viewer while the chooser is open.
					setAlwaysOnTop(false);
					setVisible(false);
					// Fenetre montrant les webcams
					final JDialog d = new JDialog();
					d.setTitle(SOFTWARE + " - Webcams");
					d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
					d.setModal(true);
					final JComboBox<String> cboWebcams = CL_AWT.createCombo300();
					for (int i = 0; i < webcams.size(); i++)
						cboWebcams.addItem(webcams.get(i).getName());
					d.add(cboWebcams, BorderLayout.CENTER);
					final JButton btnSelect = CL_AWT.createButton120(CL_Translations.translateByID(18, CL_Application.m_sLang));
					btnSelect.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e){
								// The combo was filled in list order, so the selected index points
								// to the same camera in webcams.
								webcam = webcams.get(cboWebcams.getSelectedIndex());
								d.dispose();
								setAlwaysOnTop(true);
								setVisible(true);
						}
					});
					d.add(btnSelect, BorderLayout.SOUTH);
					d.setResizable(false);
					d.pack();
					d.setLocationRelativeTo(null);
					d.setVisible(true);
				} else{
					// With fewer than two cameras, the default camera is used without asking.
					setAlwaysOnTop(true);
					setVisible(true);
					webcam = Webcam.getDefault();
				}
				webcam.setViewSize(new Dimension(320, 240));
				webcam.open();	
			} catch (Exception ex) {
				// Any failure while opening clears m_bAlive, so the loop below is skipped. It also
				// nulls webcam, so the closing step skips it too.
				webcam = null;
				m_bAlive = false;
				CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(ex.getMessage()), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			}
			// Boucler tant que la webcam est active
			while (m_bAlive && !hasNotVideo){
				try{
					// A failed or null frame is skipped, and the panel keeps showing the previous
					// one.
					myVideoBufferedImage = webcam.getImage();
					if (myVideoBufferedImage != null)
						loadimage(myVideoBufferedImage);
				} catch (Exception e){
				}
				try{
					// The 100 ms pause caps the display at about 10 frames per second.
					Thread.sleep(100);
				} catch (Exception e){
				}
			}
			// Fin Webcam
			try{
				if (webcam != null)
					webcam.close();
			} catch (Exception e){
			}
		}
	}

	public void startWebcam(){
		// Each call starts a separate capture thread.
		new webcamThread().start();
	}
	
	public void stopWebcam(){
		m_bAlive = false;
	}
}
