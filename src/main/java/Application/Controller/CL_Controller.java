/*
 * Runs the tray side of the program: a tray icon with a popup menu, seven radio states mirrored in
 * STATES.XML, a global key, and still or video screen captures. A double-click on the icon, or the
 * global key turned into the same press, reaches CL_MouseAdapter, which calls back into the save
 * methods here. Selection and frame modes first show a full-screen canvas, which hands its points
 * back through setP1, setP2 and a Suite method. capture starts a worker thread, and that thread
 * shares m_bWorking, m_bStop and the video flags with the Swing thread. initialize must run before
 * any other method, because the windows and icon stay null until then.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_States;
import Application.Model.CL_Translations;
import Application.View.CL_Canvas;
import Application.View.CL_MouseAdapter;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Options.CL_IntervalDialog;
import Options.CL_RedefineShortcutDialog;

import Popup.CL_DeleteFilesPopupDialog;

import Sound.CL_Sound;

import Time.CL_Timer;

import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import Video.CL_GIFCreationDialog;
import Video.CL_VideoAssemblyDialog;
import Video.CL_VideoCreationDialog;

import Webcam.CL_Webcam;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * 
 * CL_Controller : icone de la barre systeme, menu, modes de capture, repetitions, touche de
 * 					raccourci et enregistrement des videos d'ecran
 */
public class CL_Controller implements CL_Constants, ActionListener, ItemListener
{
	/**
	 * Etats de STATES.XML : les quatre modes de capture puis les trois couleurs du cadre
	 */
	private static final String[] STATES = { "FULLSCREEN", "ACTIVEWINDOW", "SELECTIONSCREEN", "CADRESCREEN", "DRAWWHITE", "DRAWBLACK", "DRAWMAGENTA" };
	/**
	 * Translation IDs of each state's menu label, in the same positions as STATES; createPopup
	 * indexes both arrays with the same i, so they must keep the same length and order.
	 */
	private static final int[] STATE_TEXTS = { 13, 12, 11, 92, 113, 114, 115 };
	/**
	 * Touches de CL_RedefineShortcutDialog.getF() : 1..12 = F1..F12, 13 = impression ecran
	 */
	private static final int[] KEYS = { NativeKeyEvent.VC_F1, NativeKeyEvent.VC_F2, NativeKeyEvent.VC_F3, NativeKeyEvent.VC_F4, NativeKeyEvent.VC_F5, NativeKeyEvent.VC_F6,
			NativeKeyEvent.VC_F7, NativeKeyEvent.VC_F8, NativeKeyEvent.VC_F9, NativeKeyEvent.VC_F10, NativeKeyEvent.VC_F11, NativeKeyEvent.VC_F12, NativeKeyEvent.VC_PRINTSCREEN };
	/**
	 * Zone qui designe la fenetre active, demandee a chaque capture
	 */
	private static final Rectangle ACTIVE_WINDOW = new Rectangle();

	/**
	 * Fenetres
	 */
	private CL_Canvas m_canvas = null;
	/**
	 * Undecorated, always-on-top frame sized to the screen; saveSelection shows it and hideCanvas
	 * hides it.
	 */
	private JFrame m_frmCanvas = null;
	private CL_IntervalDialog m_dlgInterval = null;
	private CL_RedefineShortcutDialog m_dlgShortcut = null;
	private CL_VideoCreationDialog m_dlgVideo = null;
	private CL_GIFCreationDialog m_dlgGIF = null;
	private CL_VideoAssemblyDialog m_dlgAssembly = null;
	private CL_AboutDialog m_dlgAbout = null;
	private CL_Webcam m_webcam = null;
	private CL_Sound m_sound = null;
	/**
	 * Icone et menu
	 */
	private TrayIcon m_trayIcon = null;
	private CL_MouseAdapter m_mouseAdapter = null;
	/**
	 * Indexed like STATES; itemStateChanged maps an event back to its state through its position
	 * in this array.
	 */
	private JRadioButtonMenuItem[] m_itemStates = new JRadioButtonMenuItem[STATES.length];
	private JMenuItem m_itemInterval, m_itemVideo, m_itemGIF, m_itemAssembly, m_itemDirectory, m_itemCadre, m_itemShortcut, m_itemAbout, m_itemExit;
	private JCheckBoxMenuItem m_itemWebcam = null;
	/**
	 * Extra tooltip text; the empty string means no message.
	 */
	private String m_sMessage = "";
	/**
	 * Captures
	 */
	private boolean[] m_bStates = new boolean[STATES.length];
	/**
	 * Zero or a negative value still gives one image, because repeat loops max(1, m_iRepetitions)
	 * times.
	 */
	private int m_iRepetitions = 0;
	private float m_fInterval = 1.0f;
	/**
	 * Set on the Swing thread in capture and cleared by the worker in a finally block; volatile so
	 * each thread sees the other's write.
	 */
	private volatile boolean m_bWorking = false;
	/**
	 * Checked before each image and about every 20 ms inside pause, so a stop takes effect within
	 * one image.
	 */
	private volatile boolean m_bStop = false;
	/**
	 * First corner of a selection, and also the corner the frame in cadre() starts from.
	 */
	private Point m_p1 = null;
	private Point m_p2 = null;
	/**
	 * Video d'ecran
	 */
	private volatile boolean m_bCreateVideo = false;
	/**
	 * True from the end of a recording until resetCreateSuiteVideo.
	 */
	private volatile boolean m_bCreateSuiteVideo = false;
	private boolean m_bVideoCompat = false;
	private String m_sVideoDirectory = null;
	private float m_fVideoDelay = 1.0f;
	private boolean m_bVideoSound = false;

	/**
	 * Cree les fenetres, lit les etats, pose l'icone et la touche de raccourci, puis propose
	 * d'effacer les images deja presentes
	 */
	public void initialize()
	{
		m_canvas = new CL_Canvas(this);
		m_frmCanvas = new JFrame(SOFTWARE);
		m_frmCanvas.setUndecorated(true);
		m_frmCanvas.setAlwaysOnTop(true);
		m_frmCanvas.getContentPane().add(m_canvas);
		// A Rectangle built from a Dimension sits at 0,0, so the frame covers the primary screen.
		m_frmCanvas.setBounds(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		m_dlgInterval = new CL_IntervalDialog(this);
		m_dlgShortcut = new CL_RedefineShortcutDialog(this);
		m_dlgVideo = new CL_VideoCreationDialog(this);
		m_dlgGIF = new CL_GIFCreationDialog(this);
		m_dlgAssembly = new CL_VideoAssemblyDialog(this);
		m_dlgAbout = new CL_AboutDialog();
		m_webcam = new CL_Webcam(this);
		m_sound = new CL_Sound();

		// Must come before createPopup, which creates each radio item with its stored state
		// already selected.
		for (int i = 0; i < STATES.length; i++)
		{
			m_bStates[i] = CL_States.selectByName(STATES[i]);
		}

		m_mouseAdapter = new CL_MouseAdapter(this, createPopup());
		m_trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"), SOFTWARE);
		m_trayIcon.setImageAutoSize(true);
		m_trayIcon.addMouseListener(m_mouseAdapter);
		try
		{
			// Fails when no system tray is available; the error is shown and startup continues
			// without an icon.
			SystemTray.getSystemTray().add(m_trayIcon);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		// Both calls need m_dlgShortcut and m_trayIcon, which are created above.
		registerShortcut();
		setTextF();

		// Images deja presentes dans DIRECTORY : BMP, JPG, GIF, PNG
		String[] extensions = { ".bmp", ".jpg", ".gif", ".png" };
		int[] counts = new int[extensions.length];
		// listFiles returns null when DIRECTORY is missing or is not a directory, and the loop's
		// null test then counts nothing.
		File[] files = new File(CL_Parameters.get("DIRECTORY")).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			for (int k = 0; k < extensions.length; k++)
			{
				// Lowercasing lets "A.JPG" count as a JPG; a name can end with only one of the
				// extensions, so each file is counted once.
				if (files[i].getName().toLowerCase().endsWith(extensions[k]))
				{
					counts[k]++;
				}
			}
		}
		// The delete dialog appears only when at least one image of these four types was found.
		if (counts[0] + counts[1] + counts[2] + counts[3] > 0)
		{
			new CL_DeleteFilesPopupDialog(this, counts[0], counts[1], counts[2], counts[3]).setVisible(true);
		}
	}

	/**
	 * Menu de l'icone : modes, couleurs, dialogues, options
	 */
	private JPopupMenu createPopup()
	{
		JPopupMenu popup = new JPopupMenu();
		JMenu menuModes = new JMenu(translate(121));
		JMenu menuColors = new JMenu(translate(112));
		// One ButtonGroup per submenu, so only one mode and only one colour can be selected at a
		// time.
		ButtonGroup groupModes = new ButtonGroup();
		ButtonGroup groupColors = new ButtonGroup();
		for (int i = 0; i < STATES.length; i++)
		{
			m_itemStates[i] = new JRadioButtonMenuItem(translate(STATE_TEXTS[i]), m_bStates[i]);
			// The listener is already attached when the group is joined; if STATES.XML marks two
			// states of one group, ButtonGroup.add deselects the later one, and itemStateChanged
			// writes that false back.
			m_itemStates[i].addItemListener(this);
			(i < 4 ? groupModes : groupColors).add(m_itemStates[i]);
			(i < 4 ? menuModes : menuColors).add(m_itemStates[i]);
		}
		popup.add(menuModes);
		popup.add(menuColors);
		popup.addSeparator();
		m_itemInterval = addItem(popup, new JMenuItem(translate(33)));
		m_itemVideo = addItem(popup, new JMenuItem(translate(35)));
		m_itemGIF = addItem(popup, new JMenuItem(translate(116)));
		m_itemAssembly = addItem(popup, new JMenuItem(translate(117)));
		// addItem returns the item it was given, so the cast cannot fail.
		m_itemWebcam = (JCheckBoxMenuItem) addItem(popup, new JCheckBoxMenuItem(translate(118)));
		popup.addSeparator();
		m_itemDirectory = addItem(popup, new JMenuItem(translate(15)));
		m_itemCadre = addItem(popup, new JMenuItem(translate(119)));
		m_itemShortcut = addItem(popup, new JMenuItem(translate(108)));
		popup.addSeparator();
		m_itemAbout = addItem(popup, new JMenuItem(translate(19)));
		m_itemExit = addItem(popup, new JMenuItem(translate(120)));
		return popup;
	}

	private JMenuItem addItem(JComponent _menu, JMenuItem _item)
	{
		// Every item reports to actionPerformed, which tells them apart by event source.
		_item.addActionListener(this);
		_menu.add(_item);
		return _item;
	}

	private String translate(int _iIndex)
	{
		return CL_Translations.translateByID(_iIndex, CL_Application.m_sLang);
	}

	/**
	 * Touche globale : elle fait ce que fait un double-clic sur l'icone
	 */
	private void registerShortcut()
	{
		// Raises the jnativehook logger's threshold so that only warnings and errors are logged.
		Logger.getLogger(GlobalScreen.class.getPackage().getName()).setLevel(Level.WARNING);
		try
		{
			GlobalScreen.registerNativeHook();
			GlobalScreen.addNativeKeyListener(new NativeKeyListener()
			{
				@Override
				public void nativeKeyPressed(NativeKeyEvent e)
				{
					// getF() runs 1..13, so index getF()-1 maps, for example, 5 to VC_F5 and 13 to
					// VC_PRINTSCREEN; this listener runs on the hook's thread, not the Swing
					// thread.
					if (e.getKeyCode() == KEYS[m_dlgShortcut.getF() - 1])
					{
						// A synthetic BUTTON1 press with a click count of 2 on the canvas, posted
						// to the Swing thread so the mouse adapter handles it like a double-click
						// on the icon.
						SwingUtilities.invokeLater(() -> m_mouseAdapter.mousePressed(new MouseEvent(m_canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 0, 0, 2, false, MouseEvent.BUTTON1)));
					}
				}
			});
		}
		catch (Throwable e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Un mode ou une couleur change : l'etat est garde et ecrit dans STATES.XML
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// The source is always one of the seven items; when one radio replaces another, both fire
		// an event and each writes its own record.
		int i = Arrays.asList(m_itemStates).indexOf(e.getSource());
		m_bStates[i] = m_itemStates[i].isSelected();
		CL_States.updateRecord(STATES[i], m_bStates[i]);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_itemInterval)
		{
			m_dlgInterval.setVisible(true);
		}
		else if (e.getSource() == m_itemVideo)
		{
			m_dlgVideo.setVisible(true);
		}
		else if (e.getSource() == m_itemGIF)
		{
			m_dlgGIF.setVisible(true);
		}
		else if (e.getSource() == m_itemAssembly)
		{
			m_dlgAssembly.setVisible(true);
		}
		else if (e.getSource() == m_itemWebcam)
		{
			// The checkbox has already toggled when the action fires, so isSelected() gives the
			// new state.
			if (m_itemWebcam.isSelected())
			{
				m_webcam.startWebcam();
			}
			else
			{
				m_webcam.stopWebcam();
				m_webcam.setVisible(false);
			}
		}
		else if (e.getSource() == m_itemDirectory)
		{
			File directory = CL_OptionOpenPane.showOpenDialogDirectory(null, new JFileChooser(), translate(15), translate(26), new File(CL_Parameters.get("DIRECTORY")));
			// Null when the chooser is cancelled, which keeps the old DIRECTORY.
			if (directory != null)
			{
				CL_Parameters.set("DIRECTORY", directory.getPath());
			}
		}
		else if (e.getSource() == m_itemCadre)
		{
			// Taille du cadre "largeur x hauteur", lue par CL_Canvas et saveCadreSuite
			Object size = CL_OptionPane.showInputDialog(null, translate(119), SOFTWARE, JOptionPane.QUESTION_MESSAGE, null, null, CL_Parameters.get("FORMATCADRE"));
			// Accepts values such as "640x480" or " 800X600 " after trimming; a cancel or any
			// other text leaves FORMATCADRE unchanged, which keeps the split and parseInt in
			// cadre() valid.
			if (size != null && size.toString().trim().matches("[0-9]+[xX][0-9]+"))
			{
				CL_Parameters.set("FORMATCADRE", size.toString().trim());
			}
		}
		else if (e.getSource() == m_itemShortcut)
		{
			m_dlgShortcut.setVisible(true);
		}
		else if (e.getSource() == m_itemAbout)
		{
			m_dlgAbout.initialize();
			m_dlgAbout.setVisible(true);
		}
		else if (e.getSource() == m_itemExit)
		{
			System.exit(0);
		}
	}

	/**
	 * Bulle de l'icone : nom du programme, touche de raccourci et message
	 */
	public void setTextF()
	{
		int f = m_dlgShortcut.getF();
		// For example, getF() 13 and message "3/10" give SOFTWARE + " [PRINTSCREEN] 3/10", and
		// getF() 5 with no message gives SOFTWARE + " [F5]".
		m_trayIcon.setToolTip(SOFTWARE + " [" + (f == 13 ? "PRINTSCREEN" : "F" + f) + "]" + (m_sMessage.equals("") ? "" : " " + m_sMessage));
	}

	public void setMessage(String _sMessage)
	{
		m_sMessage = _sMessage;
		setTextF();
	}

	public void setItemWebcam(boolean _b)
	{
		m_itemWebcam.setSelected(_b);
	}

	/**
	 * The getters below index m_bStates in STATES order.
	 */
	public boolean getFullScreenState()
	{
		return m_bStates[0];
	}

	public boolean getActiveWindowState()
	{
		return m_bStates[1];
	}

	public boolean getSelectionScreenState()
	{
		return m_bStates[2];
	}

	public boolean getCadreScreenState()
	{
		return m_bStates[3];
	}

	public boolean getDrawWhiteState()
	{
		return m_bStates[4];
	}

	public boolean getDrawBlackState()
	{
		return m_bStates[5];
	}

	public boolean getDrawMagentaState()
	{
		return m_bStates[6];
	}

	public void setRepetitions(int _iRepetitions)
	{
		m_iRepetitions = _iRepetitions;
	}

	public void setInterval(float _fInterval)
	{
		m_fInterval = _fInterval;
	}

	public void setP1(Point _p)
	{
		m_p1 = _p;
	}

	public void setP2(Point _p)
	{
		m_p2 = _p;
	}

	public boolean getWorking()
	{
		return m_bWorking;
	}

	/**
	 * Efface la demande d'arret avant une nouvelle serie
	 */
	public void reset()
	{
		m_bStop = false;
	}

	/**
	 * Arrete la serie ou l'enregistrement en cours apres l'image courante
	 */
	public void stopCapture()
	{
		m_bStop = true;
	}

	public void saveFullImage()
	{
		// The video flag decides whether the worker records frames or takes still images.
		capture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()), m_bCreateVideo);
	}

	public void saveActiveWindow()
	{
		// Passes the shared marker rectangle; saveImage recognises it by identity and asks for the
		// window's geometry at every image, so the area follows the window.
		capture(ACTIVE_WINDOW, m_bCreateVideo);
	}

	/**
	 * Montre l'ecran fige : le canvas rend les deux coins par setP1, setP2 puis saveSelectionSuite
	 */
	public void saveSelection()
	{
		m_canvas.captureImage();
		m_frmCanvas.setVisible(true);
		m_canvas.repaint();
	}

	/**
	 * Meme ecran fige : un clic y place le cadre, rendu par saveCadreSuite
	 */
	public void saveCadre()
	{
		saveSelection();
	}

	/**
	 * Callbacks from the canvas: the Suite methods take still images and the Suite2 methods record
	 * video over the same area.
	 */
	public void saveSelectionSuite()
	{
		capture(selection(), false);
	}

	public void saveSelectionSuite2()
	{
		capture(selection(), true);
	}

	public void saveCadreSuite()
	{
		capture(cadre(), false);
	}

	public void saveCadreSuite2()
	{
		capture(cadre(), true);
	}

	/**
	 * La zone montree par le canvas, entre les deux coins
	 */
	private Rectangle selection()
	{
		// The canvas is hidden even when a point is missing, so the frozen screen never stays on
		// top.
		hideCanvas();
		if (m_p1 == null || m_p2 == null)
		{
			return null;
		}
		// The order of the points does not matter: p1 (110,70) and p2 (10,20) give
		// Rectangle(11,21,98,48); points closer than 3 pixels give a zero or negative size, which
		// createScreenCapture rejects inside repeat or record, where the error is shown.
		return new Rectangle(Math.min(m_p1.x, m_p2.x) + 1, Math.min(m_p1.y, m_p2.y) + 1, Math.abs(m_p2.x - m_p1.x) - 2, Math.abs(m_p2.y - m_p1.y) - 2);
	}

	/**
	 * Le cadre de taille FORMATCADRE sous le curseur
	 */
	private Rectangle cadre()
	{
		hideCanvas();
		if (m_p1 == null)
		{
			return null;
		}
		// "640X480" lowercases to "640x480" and splits into 640 and 480; the frame then extends
		// right and down from one pixel past p1.
		String[] sizes = CL_Parameters.get("FORMATCADRE").toLowerCase().split("x");
		return new Rectangle(m_p1.x + 1, m_p1.y + 1, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
	}

	private void hideCanvas()
	{
		try
		{
			// invokeAndWait returns only after the frame is hidden, and the pause then lets the
			// screen repaint before the capture; interruptions and other exceptions are ignored.
			SwingUtilities.invokeAndWait(() -> m_frmCanvas.setVisible(false));
			// Laisse l'ecran se redessiner sans le canvas
			Thread.sleep(250);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Lance la serie (ou l'enregistrement video) sur un thread de travail
	 */
	private void capture(final Rectangle _area, final boolean _bVideo)
	{
		// A null area comes from selection() or cadre() when points are missing; then nothing runs
		// and m_bWorking stays false.
		if (_area == null)
		{
			return;
		}
		// Set before the thread starts, so getWorking() is already true when capture returns.
		m_bWorking = true;
		new Thread()
		{
			@Override
			public void run()
			{
				if (_bVideo)
				{
					record(_area);
				}
				else
				{
					repeat(_area);
				}
			}
		}.start();
	}

	/**
	 * max(1, repetitions) images dans DIRECTORY, interval secondes entre deux, nommees par COUNTER
	 */
	private void repeat(Rectangle _area)
	{
		CL_Timer timer = m_dlgInterval.getTimer();
		timer.start();
		try
		{
			// The first image is taken at once and the interval comes before each later one: 3
			// repetitions at 1.5 s give images at about 0, 1.5 and 3 s, plus save time.
			for (int i = 0; i < Math.max(1, m_iRepetitions) && !m_bStop; i++)
			{
				if (i > 0 && !pause(m_fInterval))
				{
					break;
				}
				// COUNTER is read and written for each image, so numbering continues across
				// series: 42 gives 000042.jpg and leaves 43; a non-numeric COUNTER throws, and the
				// catch ends the series with a message.
				int counter = Integer.parseInt(CL_Parameters.get("COUNTER"));
				saveImage(_area, new File(CL_Parameters.get("DIRECTORY"), String.format("%06d.jpg", counter)));
				CL_Parameters.set("COUNTER", (counter + 1) + "");
				timer.inc();
				timer.refresh();
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// Runs after errors too, so m_bWorking never stays true after the thread ends.
			timer.stop();
			m_bWorking = false;
		}
	}

	/**
	 * Images de la video, delay secondes entre deux, jusqu'a stopCapture ; puis creation du film
	 */
	private void record(Rectangle _area)
	{
		if (m_bVideoSound)
		{
			m_sound.startSound();
		}
		m_dlgVideo.startTime();
		try
		{
			// Frames are numbered from 000000 at each recording, replacing files of the same names
			// in the video directory; only a stop request or an exception ends the loop.
			for (int i = 0; !m_bStop; i++)
			{
				saveImage(_area, new File(m_sVideoDirectory, String.format("%06d.jpg", i)));
				m_dlgVideo.inc();
				m_dlgVideo.refreshTime();
				pause(m_fVideoDelay);
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			m_sound.stopSound();
			m_dlgVideo.stopTime();
			// Set before m_bWorking is cleared, so a reader that sees m_bWorking false also sees
			// the suite flag.
			m_bCreateSuiteVideo = true;
			m_bWorking = false;
		}
		// Appelle resetCreateSuiteVideo a la fin
		m_dlgVideo.createVideoSuite();
	}

	/**
	 * Attend _fSeconds ; false si stopCapture est arrive entre temps
	 */
	private boolean pause(float _fSeconds)
	{
		// 0.5 s gives 500 ms; zero or a negative delay skips the wait, and a stop is noticed
		// within about 20 ms.
		long end = System.currentTimeMillis() + (long) (_fSeconds * 1000);
		while (!m_bStop && System.currentTimeMillis() < end)
		{
			try
			{
				// The clock can pass end between the loop test and this call, and the negative
				// argument then makes sleep throw IllegalArgumentException, which the broad catch
				// absorbs.
				Thread.sleep(Math.min(20, end - System.currentTimeMillis()));
			}
			catch (Exception e)
			{
			}
		}
		return !m_bStop;
	}

	private void saveImage(Rectangle _area, File _file) throws Exception
	{
		// Identity comparison: only the ACTIVE_WINDOW instance itself triggers the window lookup.
		Rectangle area = _area == ACTIVE_WINDOW ? activeWindow() : _area;
		// mkdirs creates the target folder, and any missing parents, before the JPEG is written.
		_file.getParentFile().mkdirs();
		ImageIO.write(new Robot().createScreenCapture(area), "jpg", _file);
	}

	/**
	 * Position et taille de la fenetre active (X11). La fenetre vient de xdotool, sa position
	 * absolue de xwininfo : getwindowgeometry compte deux fois le decalage du cadre d'openbox.
	 */
	private Rectangle activeWindow() throws Exception
	{
		// Sans fenetre active, xwininfo attendrait un clic : il n'est pas lance
		String window = output("xdotool", "getactivewindow").trim();
		// DOTALL lets .* cross line breaks; the groups are X, Y, width and height in the order
		// xwininfo prints them, and with no active window the empty input fails find() and ends in
		// the translated error.
		Matcher geometry = Pattern.compile("Absolute upper-left X: *(-?[0-9]+).*Absolute upper-left Y: *(-?[0-9]+).*Width: *([0-9]+).*Height: *([0-9]+)", Pattern.DOTALL)
				.matcher(window.isEmpty() ? "" : output("xwininfo", "-id", window));
		if (!geometry.find())
		{
			throw new Exception(translate(122));
		}
		return new Rectangle(Integer.parseInt(geometry.group(1)), Integer.parseInt(geometry.group(2)), Integer.parseInt(geometry.group(3)), Integer.parseInt(geometry.group(4)));
	}

	/**
	 * Sortie d'une commande, vide si elle ne peut pas etre lancee
	 */
	private static String output(String... _command)
	{
		try
		{
			// Reads the command's standard output until the process closes it; its exit code and
			// standard error are not looked at.
			return new String(new ProcessBuilder(_command).start().getInputStream().readAllBytes());
		}
		catch (IOException e)
		{
			return "";
		}
	}

	/**
	 * Arme le mode video : le prochain double-clic (ou la touche) lance l'enregistrement
	 */
	public void startVideo(String _sDirectory, float _fDelay, boolean _bFullScreen, boolean _bActiveWindow, boolean _bSelection, boolean _bCadre, boolean _bSound)
	{
		m_sVideoDirectory = _sDirectory;
		m_fVideoDelay = _fDelay;
		m_bVideoSound = _bSound;
		boolean[] modes = { _bFullScreen, _bActiveWindow, _bSelection, _bCadre };
		// Each setSelected fires itemStateChanged, so the chosen mode is also written to
		// STATES.XML; if all four flags are false, no grouped radio can be deselected this way and
		// the previous mode stays.
		for (int i = 0; i < modes.length; i++)
		{
			// Dans un groupe, seul le mode choisi change : les autres se decochent
			m_itemStates[i].setSelected(modes[i]);
		}
		// saveFullImage and saveActiveWindow read this flag to record instead of taking stills; it
		// stays true until resetCreateSuiteVideo.
		m_bCreateVideo = true;
		m_dlgVideo.displayTime();
	}

	public boolean getCreateVideo()
	{
		return m_bCreateVideo;
	}

	public boolean getCreateSuiteVideo()
	{
		return m_bCreateSuiteVideo;
	}

	public void resetCreateSuiteVideo()
	{
		// Clearing both flags makes the next double-click take still images again.
		m_bCreateVideo = false;
		m_bCreateSuiteVideo = false;
	}

	public boolean getVideoCompat()
	{
		return m_bVideoCompat;
	}

	public void setVideoCompat(boolean _b)
	{
		m_bVideoCompat = _b;
	}
}// Fin CL_Controller
