package Video;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Delete;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** <p>CL_GIFCreationDialog is the class managing the creation of Gif in animation from the parameters indicated via a JDialog box.</p> 
 * <p>The displayed animation is based on the technology of animated Gif.</p>
 * 
 * @see CL_Constants 
 * @see JDialog 
 * @see JTextField
 */
public class CL_GIFCreationDialog extends JDialog implements CL_Constants, ActionListener, Serializable 
{
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = -6972162174265326230L;

	/** 
	 * Save the GIF 
	 */
	private JButton m_btnSave = null;
	
	/** 
	 * Close the interface without taking into account changes 
	 */
	private JButton m_btnCancel = null;
	
	/** 
	 * Where to search the directory containing the images
	 */
	private JButton m_btnBrowseDirectoryImages = null;
	
	/** 
	 * Where to save the GIF file
	 */
	private JButton m_btnBrowseFileVideo = null;
			
	/** 
	 * Animation width, always based on first image, cannot be changed!
	 */
	private JTextField m_txtWidth = null;
	
	/** 
	 * Animation height, always based on first image, cannot be changed!
	 */
	private JTextField m_txtHeight = null;
	
	/** 
	 * Delay between animation frames
	 */
	private JTextField m_txtRate = null;
	
	/** 
	 * Number of GIF repeats
	 */
	private JTextField m_txtRepeat = null;
	
	/** 
	 * Output file name
	 */
	private JTextField m_txtFileNameVideo = null;
	
	/** 
	 * Directory containing the images 
	 */
	private JTextField m_txtDirectoryImages = null;
	
	/**
	 * Images count
	 */
	private JLabel m_lblFilesCount = null;
				
	/**
	 * This dialog
	 */
	private CL_GIFCreationDialog m_this = null;
	
	/**
	 * <p>CL_GIFCreationDialog is the class managing the creation of Gif in animation from the parameters indicated via a JDialog box.</p> 
	 * <p>Graphical interface then updates the main parameter structure if the user chooses to perform encoding.</p>
	 * 
	 * @param _controller Application controller
	 */
	public CL_GIFCreationDialog(CL_Controller _controller)
	{
		setFont(FONT_ARIAL_PLAIN_13);
				
		setTitle(CL_Translations.translateByID(51, CL_Application.m_sLang));				
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));		
		
		// Kept so the listener can parent the file choosers and confirmation dialogs on this
		// dialog.
		m_this = this;
		
		JPanel pnlDatas = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;
						
		c.gridx = 0;
		c.gridy = 0;							
		pnlDatas.add(CL_AWT.createLabel400B (CL_Translations.translateByID(38, CL_Application.m_sLang)+" ("+CL_Translations.translateByID(63, CL_Application.m_sLang)+")"),c);
		c.gridx = 1;
		c.gridy = 0;
		pnlDatas.add (m_txtRate = CL_AWT.createDecimal40 ("0","1000"),c);
				
		c.gridx = 0;		
		c.gridy = 1;						
		pnlDatas.add (CL_AWT.createLabel400B (CL_Translations.translateByID(60, CL_Application.m_sLang)+" (0="+CL_Translations.translateByID(61, CL_Application.m_sLang)+")"),c);
		c.gridx = 1;
		c.gridy = 1;
		pnlDatas.add (m_txtRepeat = CL_AWT.createDecimal40 ("0","0"),c);
						
		c.gridx = 0;		
		c.gridy = 2;
		c.gridwidth = 2;
		pnlDatas.add (CL_AWT.createLabel400B (CL_Translations.translateByID(15, CL_Application.m_sLang)),c);
		c.gridx = 0;
		c.gridy = 3;
		JPanel pnlBrowseDirectory = new JPanel ();
		pnlBrowseDirectory.add (m_txtDirectoryImages = CL_AWT.createTextField300 ());
		pnlBrowseDirectory.add (m_btnBrowseDirectoryImages = CL_AWT.createButton120 (this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
		pnlDatas.add (pnlBrowseDirectory,c);
					
		c.gridx = 0;		
		c.gridy = 4;
		c.gridwidth = 1;
		pnlDatas.add (m_lblFilesCount = CL_AWT.createLabel400R ("0 "+CL_Translations.translateByID(64, CL_Application.m_sLang)), c);
									
		c.gridx = 0;		
		c.gridy = 5;
		c.gridwidth = 1;
		pnlDatas.add (CL_AWT.createLabel400 (CL_Translations.translateByID(36, CL_Application.m_sLang)+" (px)"),c);
		c.gridx = 1;
		c.gridy = 5;
		pnlDatas.add (m_txtWidth = CL_AWT.createDecimal40 ("0","0"),c);
		// Size fields are read-only; they only ever show the first image's size, or "???" before
		// analysis.
		m_txtWidth.setEnabled(false);
		m_txtWidth.setText("???");
									
		c.gridx = 0;		
		c.gridy = 6;
		pnlDatas.add (CL_AWT.createLabel400 (CL_Translations.translateByID(37, CL_Application.m_sLang)+" (px)"),c);
		c.gridx = 1;
		c.gridy = 6;
		pnlDatas.add (m_txtHeight = CL_AWT.createDecimal40 ("0","0"),c);
		m_txtHeight.setEnabled(false);
		m_txtHeight.setText("???");
								
		c.gridx = 0;		
		c.gridy = 9;
		c.gridwidth = 2;
		pnlDatas.add (CL_AWT.createLabel400B (CL_Translations.translateByID(62, CL_Application.m_sLang)),c);
		c.gridx = 0;
		c.gridy = 10;
		JPanel pnlBrowseVideo = new JPanel ();
		pnlBrowseVideo.add (m_txtFileNameVideo = CL_AWT.createTextField300 ());
		pnlBrowseVideo.add (m_btnBrowseFileVideo = CL_AWT.createButton120 (this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
		pnlDatas.add (pnlBrowseVideo,c);
		
		c.gridx = 0;						
		c.gridy = 11;
		c.gridwidth = 2;
		pnlDatas.add (CL_AWT.createLabel400R (CL_Translations.translateByID(45, CL_Application.m_sLang)),c);
			
		getContentPane().add(pnlDatas,BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();		
		pnlButtons.add (m_btnSave = CL_AWT.createButton120 (this, CL_Translations.translateByID(40, CL_Application.m_sLang)));
		pnlButtons.add (m_btnCancel = CL_AWT.createButton120 (this, CL_Translations.translateByID(32, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons,BorderLayout.SOUTH);				
		
		restoreParameters ();
		
		pack();		
		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog is built hidden; the caller decides when to show it.
		setVisible(false);
	}
	
	/**
	 * Restore the settings, they are kept in the configuration file.
	 */
	public void restoreParameters ()
	{	
		// DIRECTORY_VIDEO3 holds the full output file path, not just a folder, as written by
		// updateParameters.
		m_txtFileNameVideo.setText (CL_Parameters.get("DIRECTORY_VIDEO3"));
		
		m_txtDirectoryImages.setText (CL_Parameters.get("DIRECTORY_IMAGES3"));
		
		m_txtRate.setText (CL_Parameters.get("DELAY"));
		m_txtRepeat.setText (CL_Parameters.get("REPEAT"));		
	}
	
	/**
	 * Save the parameters in the configuration file to retrieve them later during a new launch.
	 */
	public void updateParameters ()
	{	
		CL_Parameters.set("DIRECTORY_VIDEO3",m_txtFileNameVideo.getText());
		CL_Parameters.set("DIRECTORY_IMAGES3",m_txtDirectoryImages.getText());
						
		CL_Parameters.set("REPEAT",m_txtRepeat.getText());
		CL_Parameters.set("DELAY",m_txtRate.getText());
	}
	
	/**
	 * Counts the images of the chosen directory and shows the dimensions of the first one.
	 */
	public void analyze ()
	{
		m_txtWidth.setText("???");			
		m_txtHeight.setText("???");
			
		m_txtWidth.setBackground (Color.WHITE);			
		m_txtHeight.setBackground (Color.WHITE);
						
		Vector <String> inputFiles = new Vector <String> ();
		if (new File (m_txtDirectoryImages.getText()).exists()) 
		{
			// The files are listed from the DIRECTORY_IMAGES3 parameter rather than the text
			// field. The browse handler stores that parameter before calling analyze, so both hold
			// the same path on that route.
			File [] fFiles = new File (CL_Parameters.get("DIRECTORY_IMAGES3")).listFiles();
			for (int i = 0; i <fFiles.length;i++)
			{
				// Extensions are matched without regard to case and other files are skipped.
				// The animation puts the frames in name order when it is saved.
				if (fFiles[i].getName().toLowerCase().endsWith(".bmp") ||
					fFiles[i].getName().toLowerCase().endsWith(".jpg") ||
					fFiles[i].getName().toLowerCase().endsWith(".gif") ||
					fFiles[i].getName().toLowerCase().endsWith(".png"))
				{
					inputFiles.addElement(fFiles[i].getPath());
				}
			}
		}
		
		// With no usable image, the count label and the "???" size fields are left unchanged.
		if (inputFiles.size()==0)
		{
			CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(BMP, JPG, GIF, PNG)"), SOFTWARE, CL_OptionPane.ERROR_MESSAGE);	
			return;
		}
					
		m_lblFilesCount.setText (inputFiles.size()+" "+CL_Translations.translateByID(64, CL_Application.m_sLang));
	
		// The image is loaded asynchronously, so retry until its size is known
		int width = -1;
		int height = -1;
		int k=0;
		// Toolkit loads images asynchronously and getWidth/getHeight return -1 until the size is
		// known. The loop polls at least twice and keeps polling while either value is still -1,
		// unless the image cannot be loaded.
		while ((width == -1 || height == -1 || k<2) && (Toolkit.getDefaultToolkit().checkImage(Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(0)), -1, -1, null) & ImageObserver.ERROR) == 0)
		{
			width = Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(0)) .getWidth(null);			
			height = Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(0)).getHeight(null);
			k++;
		}
				
		m_txtWidth.setText(""+width);			
		m_txtHeight.setText(""+height);						
	}
		
	/**
	 * Analyzes the controls of the interface. Returns true if everything is OK, false otherwise 
	 */
	public boolean controlsOK ()
	{
		boolean ok = true;
		
		m_txtRate.setBackground (Color.WHITE);
		m_txtRepeat.setBackground (Color.WHITE);
		m_txtFileNameVideo.setBackground (Color.WHITE);
		m_txtDirectoryImages.setBackground (Color.WHITE);
								
		if (m_txtRate.getText().toString().equals(""))
		{
			m_txtRate.setBackground (Color.RED);
			ok = false;
		}
		else
		{
			// Accepted delay range is 0 to 100000 inclusive.
			if (Integer.parseInt(m_txtRate.getText())>100000)
			{
				m_txtRate.setBackground (Color.RED);
				ok = false;
			}
			if (Integer.parseInt(m_txtRate.getText())<0)
			{
				m_txtRate.setBackground (Color.RED);
				ok = false;
			}
		}
		
		if (m_txtRepeat.getText().toString().equals(""))
		{
			m_txtRepeat.setBackground (Color.RED);
			ok = false;
		}
		else
		{
			// Accepted repeat range is 0 to 100000 inclusive.
			if (Integer.parseInt(m_txtRepeat.getText())>100000)
			{
				m_txtRepeat.setBackground (Color.RED);
				ok = false;
			}
			if (Integer.parseInt(m_txtRepeat.getText())<0)
			{
				m_txtRepeat.setBackground (Color.RED);
				ok = false;
			}		
		}
												
		if (m_txtDirectoryImages.getText().toString().equals(""))
		{
			m_txtDirectoryImages.setBackground (Color.RED);
			ok = false;
		}
		else if (!new File (m_txtDirectoryImages.getText()).exists())
		{
			m_txtDirectoryImages.setBackground (Color.RED);
			ok = false;
		}
		
		if (m_txtFileNameVideo.getText().toString().equals(""))
		{
			m_txtFileNameVideo.setBackground (Color.RED);
			ok = false;
		}				
		else 
		{
			// The file name is cut off the end of the path to get its folder. For example
			// "C:/out/anim.gif" minus "anim.gif" leaves "C:/out/", and that folder must already
			// exist.
			if (!new File (m_txtFileNameVideo.getText().substring(0,m_txtFileNameVideo.getText().length()-new File(m_txtFileNameVideo.getText()).getName().length())).exists())
			{
				m_txtFileNameVideo.setBackground (Color.RED);
				ok = false;				
			}
			
			if (new File (m_txtFileNameVideo.getText()).exists())
			{														
				int n = CL_OptionPane.showConfirmDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(44, CL_Application.m_sLang)+" ("+new File (m_txtFileNameVideo.getText()).getName()+")"),SOFTWARE,CL_OptionPane.YES_NO_OPTION);
				// Only Yes keeps the field valid, and the save step then deletes the existing file;
				// No or a closed window refuses to overwrite.
				if (n != CL_OptionPane.YES_OPTION) 
				{
					m_txtFileNameVideo.setBackground (Color.RED);
					ok = false;	
				}				
			}  
		}				
	
		return ok;
	}
			
	/**
	 * Create an HTML file displaying the animated GIF.
	 * 
	 * @param _s GIF file
	 * @param _w Width
	 * @param _h Height
	 */
	public void createHTML (String _s, int _w, int _h)
	{					
		// The last four characters are replaced, so "anim.gif" becomes "anim.html" in the same
		// folder. Saving only reaches this point for names ending in ".gif".
		File file = new File(_s.substring(0,_s.length()-4)+".html");
		
		if (file.exists()) 
		{
			// Any previous page is removed so the new one is written from scratch.
			CL_Delete.delete(file);	
		}
					
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		try 
		{
			file.createNewFile();
			
			fos = new FileOutputStream(file);
			osw = new OutputStreamWriter(fos, "UTF-8");
			
			osw.write("<html>");
			osw.write("<head>");
			osw.write("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
			osw.write("<title>"+file.getName()+"</title>");
				
			osw.write("</head>");
			osw.write("<body>");
			osw.write("<img src='"+new File (_s).getName()+"' width='"+_w+"' height='"+_h+"' />");
			osw.write("</body>"); 
			osw.write("</html>");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// The writer is closed before the underlying stream so its buffered text is flushed
			// into the file. Errors while closing are ignored.
			if (osw != null)
			{
				try 
				{
					osw.close();
				} 
				catch(Exception ex) 
				{
				}
			}
			osw = null;
			
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception ex)
				{
				}
			}
			fos = null;		
		}
	}

	/**
	 * Handles the actions of the dialog buttons.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == m_btnBrowseFileVideo) 
		{	
			ArrayList<CL_Filter> alFiltersICMOUT = new ArrayList<CL_Filter> ();
			alFiltersICMOUT.add(new CL_Filter ("gif","GIF - Animated Image (GIFs)"));
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_this, new JFileChooser (), alFiltersICMOUT, CL_Translations.translateByID(39, CL_Application.m_sLang), CL_Translations.translateByID(24, CL_Application.m_sLang), new File (CL_Parameters.get("DIRECTORY_VIDEO3")));
			if (file != null)
			{
				m_txtFileNameVideo.setText(file.getPath());
				// The chosen output path is persisted at once, before any encoding.
				updateParameters ();
			}	
		}
		if (e.getSource() == m_btnBrowseDirectoryImages) 
		{	
			File file  = CL_OptionOpenPane.showOpenDialogDirectory(m_this, new JFileChooser (), CL_Translations.translateByID(15, CL_Application.m_sLang), CL_Translations.translateByID(26, CL_Application.m_sLang), new File (CL_Parameters.get("DIRECTORY_IMAGES3")));
			if (file != null && file.exists())
			{
				m_txtDirectoryImages.setBackground(Color.WHITE);
				m_txtDirectoryImages.setText(file.getPath());
				
				// Stored before analyze because analyze lists the folder taken from this
				// parameter.
				CL_Parameters.set("DIRECTORY_IMAGES3",file.getPath());
				
				analyze();
			}	
		}
		else if (e.getSource() == m_btnSave) 
		{
			m_txtWidth.setBackground (Color.WHITE);
			m_txtHeight.setBackground (Color.WHITE);
			
			if (controlsOK())
			{				
				if (!m_txtFileNameVideo.getText().toLowerCase().endsWith(".gif"))
				{											
					m_txtFileNameVideo.setBackground(Color.RED);
					return;
				}
									
				if (new File(m_txtFileNameVideo.getText()).exists())
				{
					CL_Delete.delete(new File(m_txtFileNameVideo.getText()));						
				}
								
				// The folder in the field, browsed or typed, is listed again at save time, so files
				// added or removed since analyze are taken into account.
				File [] fFiles = new File (m_txtDirectoryImages.getText()).listFiles();
				Arrays.sort(fFiles);
				Vector <String> inputFiles = new Vector <String> ();
				for (int i = 0; i <fFiles.length;i++)
				{
					if (fFiles[i].getName().toLowerCase().endsWith(".bmp") ||
						fFiles[i].getName().toLowerCase().endsWith(".jpg") ||
						fFiles[i].getName().toLowerCase().endsWith(".gif") ||
						fFiles[i].getName().toLowerCase().endsWith(".png"))
					{
						inputFiles.addElement(fFiles[i].getPath());
					}
				}
				
				if (inputFiles.size()==0)
				{
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(BMP, JPG, GIF, PNG)"), SOFTWARE, CL_OptionPane.ERROR_MESSAGE);	
					return;
				}				
								
				// The dialog is hidden while encoding and shown again only if a frame's size
				// mismatches.
				setVisible (false);
									
				JDialog frame = new JDialog ();
				frame.setTitle(SOFTWARE);				
				frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
				frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)),BorderLayout.CENTER);				
				frame.setSize(300,80);					
				frame.setResizable(false);
				frame.setLocationRelativeTo(null);
				frame.setAlwaysOnTop(true);			
				frame.setVisible(true);
				// Encoding runs on the event thread inside actionPerformed, so the progress window
				// is painted by hand here. Otherwise it would stay blank until encoding ends.
				frame.update(frame.getGraphics());
				
				int width = -1;
				int height = -1;
				int k=0;
				while ((width == -1 || height == -1 || k<2) && (Toolkit.getDefaultToolkit().checkImage(Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(0)), -1, -1, null) & ImageObserver.ERROR) == 0)
				{
					width = Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(0)) .getWidth(null);			
					height = Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(0)).getHeight(null);
					k++;
				}
								
				m_txtWidth.setText(""+width);			
				m_txtHeight.setText(""+height);	
				
				// All images must have the dimensions of the first one, and an image that cannot be
				// loaded is refused
				for (int f=0;f<inputFiles.size();f++)
				{
					width = -1;
					height = -1;
					k=0;
					while ((width == -1 || height == -1 || k<2) && (Toolkit.getDefaultToolkit().checkImage(Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(f)), -1, -1, null) & ImageObserver.ERROR) == 0)
					{
						width = Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(f)).getWidth(null);
						height = Toolkit.getDefaultToolkit().getImage(inputFiles.elementAt(f)).getHeight(null);
						k++;
					}
					if (width == -1 || Integer.parseInt(m_txtWidth.getText()) != width ||
						Integer.parseInt(m_txtHeight.getText()) != height)
					{
						m_txtWidth.setBackground (Color.RED);			
						m_txtHeight.setBackground (Color.RED);						
						frame.dispose();
						setVisible (true);
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang)+" ["+new File (inputFiles.elementAt(f)).getName()+"]"), SOFTWARE, CL_OptionPane.ERROR_MESSAGE);			
						return;
					}
				}
								
				CL_AnimatedGifEncoder ag = new CL_AnimatedGifEncoder ();
				BufferedImage image = null;
				try 
				{								
					ag.start(m_txtFileNameVideo.getText());
					
					// Repeat and delay are passed to the encoder exactly as typed, after
					// controlsOK checked their ranges.
					ag.setRepeat(Integer.parseInt(m_txtRepeat.getText()));
					ag.setDelay(Integer.parseInt(m_txtRate.getText()));					
									
					for (int i=0;i<inputFiles.size();i++) 
					{					
						image = ImageIO.read(new File (inputFiles.elementAt(i)));
					
						ag.addFrame(image);
					}			
																								
					ag.finish();		
					
					// The page uses the first image's dimensions, which every frame was checked to
					// share.
					createHTML(m_txtFileNameVideo.getText(),Integer.parseInt(m_txtWidth.getText()),Integer.parseInt(m_txtHeight.getText()));					
				} 
				catch (Exception e1) 
				{	
					// On failure the progress window closes but this dialog stays hidden. A partly
					// written GIF may remain on disk.
					frame.dispose();					
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, CL_OptionPane.ERROR_MESSAGE);					
					return;
				}	
				finally
				{
					if (ag != null) 
					{
						ag = null;
					}
				}
									
				frame.dispose();
									
				// Parameters are persisted only after a successful encoding. Failure paths return
				// before this point.
				updateParameters ();	
									
				CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(65, CL_Application.m_sLang)+" (GIFs)"), SOFTWARE, CL_OptionPane.INFORMATION_MESSAGE);	
			}
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Resetting the sizes makes the next opening show "???" until a folder is analyzed
			// again.
			m_txtHeight.setText("???");						
			m_txtWidth.setText("???");	
			
			setVisible(false);
		}
	}
}
