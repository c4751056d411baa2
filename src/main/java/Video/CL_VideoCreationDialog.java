/*
 * A Swing dialog that collects capture settings, checks them, prepares a work directory and passes
 * the settings to the controller's startVideo. The settings are seconds per shot (0.05 to 120),
 * one of four capture areas, a sound flag and an output file. The work directory is the output
 * path plus "_TEMP". createVideoSuite later turns the sorted JPG frames in that directory into a
 * movie or into an SWF with a companion HTML page. A movie goes through CL_JPEGToMOV, then
 * optionally CL_MergeMOVAndWAV, then CL_TranscodeVideoAndAudio for non-MOV formats. The embedded
 * CL_Timer supplies the elapsed milliseconds that the frame count is divided by. controlsOK sets
 * m_filDirectory, and the Save handler and createVideoSuite read it, so validation must come
 * first.
 */
package Video;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Time.CL_Timer;

import Util.CL_AWT;
import Util.CL_Delete;
import Util.CL_Fcts;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import Xuggle.CL_TranscodeVideoAndAudio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * CL_VideoCreationDialog.
 */
public class CL_VideoCreationDialog extends JDialog implements CL_Constants, ActionListener{

	private static final long serialVersionUID = -6972162174265326230L;

/**
 * CL_Controller.
 */
private CL_Controller m_controller = null;

/**
 * CL_VideoCreationDialog.
 */
private CL_VideoCreationDialog m_this = null;

/**
 * m_btnSave. 
 */
private JButton m_btnSave = null;

/**
 * m_btnCancel. 
 */
private JButton m_btnCancel = null;

/**
 * m_btnBrowse. 
 */
private JButton m_btnBrowse = null;

/**
 * m_txtRate. 
 */
private JTextField m_txtRate = null;

/**
 * m_txtFileNameVideo.
 */
private JTextField m_txtFileNameVideo = null;

/**
 * m_filDirectory.
 */
private File m_filDirectory = null;

/**
 * m_chkSound. 
 */
private JCheckBox m_chkSound = null;

/**
 * m_optCadre.
 */
private JRadioButton m_optCadre = null;

/**
 * m_optSelection.
 */
private JRadioButton m_optSelection = null;

/**
 * m_optActive.
 */
private JRadioButton m_optActive = null;

/**
 * m_optFullScreen.
 */
private JRadioButton m_optFullScreen = null;

/**
 * m_iWidth.
 */
private int m_iWidth = 0;

/**
 * m_iHeight.
 */
private int m_iHeight = 0;

/**
 * m_time. 
 */
private CL_Timer m_time = null;

/**
 * CL_VideoCreationDialog.
 */
public CL_VideoCreationDialog(CL_Controller _controller){
	// Builds the form on a GridBagLayout: the rate on row 0, the four area choices on rows 1 to 4,
	// sound on row 7, then the file label and the field-plus-browse panel on rows 8 and 9. It then
	// loads saved settings, packs and leaves the dialog hidden for the caller to show.
	this.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
	this.setTitle(CL_Translations.translateByID(35, CL_Application.m_sLang));
	this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
	
	m_controller = _controller;
	
	// Kept as the parent component for the confirm and save dialogs opened from controlsOK and
	// actionPerformed, where plain "this" would point at nothing useful inside anonymous code.
	m_this = this;
	
	// *********************************
	// CL_Timer.
	// *********************************
	m_time = new CL_Timer();

	// *********************************
	// Image Rate.
	// *********************************
	
	JPanel pnlDatas = new JPanel();
	pnlDatas.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.NONE;
	c.ipadx = 10;
	c.ipady = 10;
	c.gridx = 0;
	c.gridy = 0;
	pnlDatas.add(CL_AWT.createLabel300(CL_Translations.translateByID(38, CL_Application.m_sLang) + " (0.05s-120s)"), c);
	c.gridx = 1;
	c.gridy = 0;
	// The rate may be typed with a comma as decimal separator. controlsOK and the Save handler
	// replace it with a dot before Float.parseFloat.
	pnlDatas.add(m_txtRate = CL_AWT.createDecimal40("0.00", "1,00"), c);
	
	// *********************************
	// Entire screen.
	// *********************************
	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 1;
	// Full screen is the only choice created selected, so the dialog always opens with an area
	// chosen.
	pnlDatas.add(m_optFullScreen = CL_AWT.createRadio300(CL_Translations.translateByID(13, CL_Application.m_sLang) + " (*)", true), c);
	c.gridx = 0;
	c.gridy = 2;
	pnlDatas.add(m_optActive = CL_AWT.createRadio300(CL_Translations.translateByID(12, CL_Application.m_sLang) + " (*)", false), c);
	c.gridx = 0;
	c.gridy = 3;
	pnlDatas.add(m_optSelection = CL_AWT.createRadio300(CL_Translations.translateByID(11, CL_Application.m_sLang) + " (*)", false), c);
	c.gridx = 0;
	c.gridy = 4;
	pnlDatas.add(m_optCadre = CL_AWT.createRadio300(CL_Translations.translateByID(92, CL_Application.m_sLang) + " (**)", false), c);
	// Grouping makes the four area buttons exclusive, so at most one of the area flags passed to
	// startVideo is true; full screen is selected at start.
	final ButtonGroup bg = new ButtonGroup();
	bg.add(m_optCadre);
	bg.add(m_optSelection);
	bg.add(m_optActive);
	bg.add(m_optFullScreen);
	
	c.gridx = 0;
	c.gridy = 7;
	// The constraints object is reused, so this span of two columns also applies to the label and
	// browse panel added below.
	c.gridwidth = 2;
	pnlDatas.add(m_chkSound = CL_AWT.createCheckBox400B(CL_Translations.translateByID(47, CL_Application.m_sLang)), c);

	// *********************************
	// m_txtFileNameVideo.
	// *********************************
	c.gridx = 0;
	c.gridy = 8;
	c.gridwidth = 2;
	pnlDatas.add(CL_AWT.createLabel400(CL_Translations.translateByID(39, CL_Application.m_sLang)), c);
	c.gridx = 0;
	c.gridy = 9;
	JPanel pnlBrowse = new JPanel();
	pnlBrowse.add(m_txtFileNameVideo = CL_AWT.createTextField300());
	pnlBrowse.add(m_btnBrowse = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
	pnlDatas.add(pnlBrowse, c);
	
	this.getContentPane().add(pnlDatas, BorderLayout.CENTER);
	
	// *********************************
	// Buttons.
	// *********************************
	JPanel pnlButtons = new JPanel();
	pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(40, CL_Application.m_sLang)));
	pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(32, CL_Application.m_sLang)));
	this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	
	// **********************************
	// Init datas.
	// **********************************
	restoreParameters();
	
	// Packing comes after all components and saved values are in place, so the fixed,
	// non-resizable size fits them; the dialog stays hidden until a caller shows it.
	this.pack();
	this.setResizable(false);
	this.setLocationRelativeTo(null);
	this.setVisible(false);
}

/**
 * displayTime.
 */
public void displayTime(){
	// Resetting before showing makes each display of the timer count from zero.
	m_time.reset();
	m_time.setVisible(true);
}

/**
 * refreshTime.
 */
public void refreshTime(){
	// Plain delegations to the shared CL_Timer, which createVideoSuite later reads for the frame
	// rate and the elapsed-time text.
	m_time.refresh();
}

/**
 * inc.
 */
public void inc(){
	m_time.inc();
}

/**
 * startTime.
 */
public void startTime(){
	m_time.start();
}

/**
 * stopTime.
 */
public void stopTime(){
	// Nothing here resets the timer, so the value it holds is still there when createVideoSuite
	// reads it after capture.
	m_time.stop();
	m_time.setVisible(false);
}

/**
 * restoreParameters.
 */
public void restoreParameters(){
	// DIRECTORY_VIDEO2 holds the full output file path, not just a folder. Boolean.parseBoolean
	// gives false for null or any text other than "true", so sound starts unchecked when the
	// setting is missing.
	m_txtFileNameVideo.setText(CL_Parameters.get("DIRECTORY_VIDEO2"));
	m_chkSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISSOUND")));
}

/**
 * updateParameters.
 */
public void updateParameters(){
	// Writes back the path and the sound flag. It runs after a file is picked in the browse dialog
	// and after a video is made, even when the merge step failed.
	CL_Parameters.set("DIRECTORY_VIDEO2", m_txtFileNameVideo.getText());
	CL_Parameters.set("ISSOUND", String.valueOf(m_chkSound.isSelected()));
}

/**
 * controlsOK.
 * @ return boolean.
 */
public boolean controlsOK(){
	
	// m_time.
	m_time.reset();
	// Each failing check paints its field red and clears ok, but the checks keep running, so every
	// bad field is marked in one pass. Both fields are first reset to white so marks from an
	// earlier attempt disappear.
	boolean ok = true;
	
	// m_txtRate.
	m_txtRate.setBackground(Color.WHITE);
	
	// m_txtFileNameVideo.
	m_txtFileNameVideo.setBackground(Color.WHITE);
	
	if(m_txtRate.getText().toString().equals("")){
		m_txtRate.setBackground(Color.RED);
		ok = false;
	}
	else{
		// The bounds are inclusive: "0,05" becomes 0.05 and passes, "0.01" fails the lower check
		// and "150" fails the upper one.
		if(Float.parseFloat(m_txtRate.getText().replace(",", ".")) > 120.00f){
			m_txtRate.setBackground(Color.RED);
			ok = false;
		}
		if(Float.parseFloat(m_txtRate.getText().replace(",", ".")) < 0.05f){
			m_txtRate.setBackground(Color.RED);
			ok = false;
		}
	}
	// An empty name fails here and skips everything below, so m_filDirectory keeps whatever an
	// earlier call set.
	if(m_txtFileNameVideo.getText().equals("")){
		m_txtFileNameVideo.setBackground(Color.RED);
		ok = false;
	}
	else{
		// Dir exist ?
		File fVideo = new File(m_txtFileNameVideo.getText().substring(0, m_txtFileNameVideo.getText().length() - new File(m_txtFileNameVideo.getText()).getName().length()));

		// Proposition pour Quicktime.
		if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov") && m_controller.getVideoCompat() == false){
			// The compatibility prompt appears for .mov targets before the other checks finish. A
			// Yes answer sets the flag even if validation later fails.
			final int n = CL_OptionPane.showConfirmDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(56, CL_Application.m_sLang) + " ?"), SOFTWARE, JOptionPane.YES_NO_OPTION);
			if(n == JOptionPane.YES_OPTION){
				m_controller.setVideoCompat(true);
			}
		}
		
		// fVideo is the text with its final name cut off, e.g. "/home/u/out.avi" becomes
		// "/home/u/". A bare name such as "out.avi" leaves an empty path, which does not exist, so
		// the field fails.
		if(fVideo.exists() == false){
			m_txtFileNameVideo.setBackground(Color.RED);
			ok = false;
		}
		// File exists ?
		if(fVideo != null){
			fVideo = null;
		}
		
		// Unlike fVideo, this is the target file itself, checked to decide whether overwriting
		// must be confirmed.
		File fVideo2 = new File(m_txtFileNameVideo.getText());
		
		// Overwriting is confirmed here. On Yes, the existing file is deleted at once, before
		// capture starts; No or a closed window keeps it.
		if(fVideo2.exists() == true){
			final int n = CL_OptionPane.showConfirmDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(44, CL_Application.m_sLang) + " (" + fVideo2.getName() + ")"), SOFTWARE, JOptionPane.YES_NO_OPTION);
			if(n != JOptionPane.YES_OPTION){
				m_txtFileNameVideo.setBackground(Color.RED);
				ok = false;
			}
			else{
				m_txtFileNameVideo.setBackground(Color.WHITE);
				if(fVideo2.exists() == true){
					fVideo2.delete();
				}
				// The work directory sits next to the target, e.g. "out.avi_TEMP". Any old image
				// files in it are removed because createVideoSuite takes every JPG in this
				// directory as a frame, and leftovers from a previous run would be mixed in.
				m_filDirectory =  new File(m_txtFileNameVideo.getText() + "_TEMP");
				if(m_filDirectory.exists() == true){
					
					final JDialog frame = new JDialog();
					// The notice window is only shown when CL_Delete.existsUnless20 returns true
					// for ".jpg". Otherwise it is never made visible, and the isVisible test below
					// skips dispose.
					if(CL_Delete.existsUnless20(m_filDirectory.getPath(), ".jpg") == true){
						frame.setTitle(SOFTWARE);
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(57, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300, 80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null);
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						// Painting at once is needed because the deletes that follow run on this
						// same thread and would hold back a normal repaint until the method
						// returns.
						frame.update(frame.getGraphics());
					}
					CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".bmp");
					CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".jpg");
					CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".gif");
					CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".png");
					if(frame.isVisible() == true){
						frame.dispose();
					}
				 	try{
					 	Thread.sleep(1000);
				    }
					catch (Exception e){}
				}
				else{
					// mkdir creates only the last path level; a missing parent directory has
					// already failed the check above.
					m_filDirectory.mkdir();
				}
			}
		}
		else{
			// Same work directory preparation as in the overwrite branch, here for a target that
			// does not exist yet.
			m_filDirectory =  new File(m_txtFileNameVideo.getText() + "_TEMP");
			if(m_filDirectory.exists() == true){
				
				final JDialog frame = new JDialog();
				if(CL_Delete.existsUnless20(m_filDirectory.getPath(), ".jpg") == true){
					frame.setTitle(SOFTWARE);
					frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
					frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(57, CL_Application.m_sLang)), BorderLayout.CENTER);
					frame.setSize(300, 80);
					frame.setResizable(false);
					frame.setLocationRelativeTo(null);
					frame.setAlwaysOnTop(true);
					frame.setVisible(true);
					frame.update(frame.getGraphics());
				}
				CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".bmp");
				CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".jpg");
				CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".gif");
				CL_Delete.deleteFilesWithExtension(m_filDirectory.getPath(), ".png");
				if(frame.isVisible() == true){
					frame.dispose();
				}
			 	try{
				 	Thread.sleep(1000);
			    }
				catch (Exception e){}
			}
			else{
				m_filDirectory.mkdir();
			}
		}
	}
	
	// By the time this returns, the prompts, the deletion of the old target and the work directory
	// setup have already happened, whether ok is true or false.
	return ok;
}

/**
 * createHTML.
 */
public void createHTML(String _s, int _w, int _h){
	// Replaces the last four characters with ".html", so "/v/clip.swf" gives "/v/clip.html"; the
	// name is expected to end in a four-character extension.
	final File file = new File(_s.substring(0, _s.length() - 4) + ".html");
	
	// *********************************
	// Delete duplicata.
	// *********************************
	if(file.exists() == true){
		// An old page of the same name is removed before createNewFile makes an empty one to write
		// into.
		CL_Delete.delete(file);
	}
	
	OutputStreamWriter osw = null;
	FileOutputStream fos = null;
	try{
		file.createNewFile();
		fos = new FileOutputStream(file);
		// The writer encodes as UTF-8 to match the charset declared in the meta tag written below.
		osw = new OutputStreamWriter(fos, "UTF-8");
		osw.write("<html>");
		osw.write("<head>");
		osw.write("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
		osw.write("<title>" + file.getName() + "</title>");
		osw.write("</head>");
		osw.write("<body>");
		// The source is the bare file name, so the page only finds the SWF when both sit in the
		// same directory.
		osw.write("<embed src='" + new File(_s).getName() + "' width='" + _w + "' height='" + _h + "' type='application/x-shockwave-flash' />");
		osw.write("</body>");
		osw.write("</html>");
	}
	catch(IOException e){
		// Write errors are only printed, so a partial or missing page does not stop the caller.
		e.printStackTrace();
	}
	finally{
		// The writer is closed first so its buffered text is flushed into the stream before the
		// stream itself is closed.
		if(osw != null){
			try {
				osw.close();
			}
			catch(Exception e){}
		}
		osw = null;
		if(fos != null){
			try {
				fos.close();
			}
			catch(Exception e){}
		}
		fos = null;
	}
}

/**
 * actionPerformed.
 * @ param ActionEvent e.
 */
public void actionPerformed(ActionEvent e){
	// A single listener serves the three buttons; the source decides the branch.
	if(e.getSource() == m_btnBrowse){
		final ArrayList<CL_Filter> alFiltersICMOUT = new ArrayList<CL_Filter>();
		alFiltersICMOUT.add(new CL_Filter("3gp", "3GP - Audio Video 3GP (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("avi", "AVI - Audio Video Interleave (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("flv", "FLV - Audio Video FLV (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("mpg", "MPG - Audio Video MPEG (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("mp4", "MP4 - Audio Video MPEG-4 Layer (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("mkv", "MKV - Audio Video MKV (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("mov", "MOV - QuickTime Movie (JPG)"));
		alFiltersICMOUT.add(new CL_Filter("swf", "SWF - Macromedia Flash (JPG/GIF/PNG)"));
		alFiltersICMOUT.add(new CL_Filter("wmv", "WMV - Windows Media Video (JPG)"));
		
		// The chooser opens at the saved path. A null result (no file chosen) leaves the field and
		// the saved settings unchanged.
		final File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_this, new JFileChooser(), alFiltersICMOUT, CL_Translations.translateByID(39, CL_Application.m_sLang), CL_Translations.translateByID(24, CL_Application.m_sLang), new File(CL_Parameters.get("DIRECTORY_VIDEO2")));
		if(file != null){
			m_txtFileNameVideo.setText(file.getPath());
			updateParameters();
		}
	}
	else if(e.getSource() == m_btnSave){		
		// controlsOK runs first because it creates m_filDirectory. Leftover images, temp.mov and
		// temp.wav in PATH_TEMP are then cleared so a new run cannot pick up files from an older
		// one.
		if(controlsOK()){
			// *********************************
			// Delete files.
			// *********************************
			CL_Delete.deleteFilesWithExtension(CL_Constants.PATH_TEMP, ".bmp");
			CL_Delete.deleteFilesWithExtension(CL_Constants.PATH_TEMP, ".jpg");
			CL_Delete.deleteFilesWithExtension(CL_Constants.PATH_TEMP, ".gif");
			CL_Delete.deleteFilesWithExtension(CL_Constants.PATH_TEMP, ".png");
			CL_Delete.deleteFilesWithExtension(CL_Constants.PATH_TEMP, ".mov");
			CL_Delete.deleteFilesWithExtension(CL_Constants.PATH_TEMP, ".wav");
			
			// The extension check runs after controlsOK, so the work directory may already exist.
			// An unsupported extension only marks the field red and keeps the dialog open.
			if(
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".swf")
			){
			}
			else{
				m_txtFileNameVideo.setBackground(Color.RED);
				return;
			}
			
			// Hiding and then pausing one second before startVideo means the dialog is already off
			// screen when capture begins.
			setVisible(false);
			
			try{
				Thread.sleep(1000);
			 }
			catch (Exception f){}
			
			// Passes the work directory, the rate parsed with a dot, the four exclusive area flags
			// and the sound flag.
			m_controller.startVideo(m_filDirectory.getPath(), Float.parseFloat(m_txtRate.getText().replace(",", ".")), m_optFullScreen.isSelected(), m_optActive.isSelected(), m_optSelection.isSelected(), m_optCadre.isSelected(), m_chkSound.isSelected());
		}
	}
	else if(e.getSource() == m_btnCancel){
		// Cancel only hides the dialog; nothing is saved.
		setVisible(false);
	}
}

/**
 * createVideoSuite.
 */
public void createVideoSuite(){
	
	try{
		// Everything here runs on the calling thread, which is blocked by this pause and by the
		// later ones of one to three seconds.
		Thread.sleep(2000);
	 }
	catch (Exception f){}
	
	// JPG paths in the work directory are collected in name order, which sets the frame order.
	final Vector<String> inputFiles = new Vector<String>();
	
	// One progress window serves both branches. It is shown only after frames are found, and each
	// branch that follows disposes it before its message or return.
	final JDialog frame = new JDialog();
	
	// MOV and the formats that need transcoding share this branch; SWF has its own. Any other
	// extension just falls through to the controller reset at the end.
	if(
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
		m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
	){
		
		// listFiles returns null when the directory is missing, which leaves the list empty and
		// leads to the error below.
		final File[] fFiles = m_filDirectory.listFiles();
		
		if(fFiles != null){
			Arrays.sort(fFiles);
			for(int i = 0; i < fFiles.length; i++){
				if(fFiles[i].getName().endsWith(".jpg")){
					inputFiles.addElement(fFiles[i].getPath());
				}
			}
		}
		
		// Without frames there is nothing to encode: the controller is reset and the method
		// returns before any window is shown.
		if(inputFiles.size() == 0){
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang) + "(JPG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			m_controller.resetCreateSuiteVideo();
			return;
		}
		
		// The frame rate is frames over elapsed seconds; 120 JPGs in a timer value of 60000 ms
		// give 2 frames per second.
		float frameRate = inputFiles.size() / (m_time.getValue() / 1000.0f);
		
		String outputURL = null;
		
		// With sound the movie always goes to temp.mov first, because the merge step reads it from
		// there. Without sound only a MOV target is written directly; other formats also go
		// through temp.mov for transcoding.
		if(m_chkSound.isSelected()){
			outputURL = CL_Constants.PATH_TEMP + "/temp.mov";
		}
		else{
			if(
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
				m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
			){
				outputURL = CL_Constants.PATH_TEMP + "/temp.mov";
			}
			else{
				outputURL = m_txtFileNameVideo.getText();
			}
		}
		
		frame.setTitle(SOFTWARE);
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// "1/2" marks formats that still need the transcoding step after this one, and "1/1" marks
		// a MOV written in a single step.
		if(
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
			m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
		){
			frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang) + "... 1/2"), BorderLayout.CENTER);
		}
		else{
			frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang) + "... 1/1"), BorderLayout.CENTER);
		}
		frame.setSize(300, 80);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.setAlwaysOnTop(true);
		frame.setVisible(true);
		frame.update(frame.getGraphics());
		
		int width = -1;
		int height = -1;

		// This reads only the first JPG, and its size is used for every frame. The loop reads it
		// at least twice and keeps going until both width and height have been set from a decoded
		// image, ten passes at most: an unreadable image leaves -1, which the checks below refuse.
		for(int k = 0; (width == -1 || height == -1 || k < 2) && k < 10; k++){
			FileInputStream fis = null;
			try{
				fis = new FileInputStream(new File(inputFiles.elementAt(0)));
				BufferedImage bi = ImageIO.read(fis);
				if(bi != null){
					width = bi.getWidth();
				}
				if(bi != null){
					height = bi.getHeight();
				}
				bi = null;
			}
			catch (IOException e) {}
			finally{
				if(fis != null){
					try {
						fis.close();
					}
					catch(Exception e){}
				}
			}
		}
		
		// Kept in fields so the SWF branch can pass them to createHTML; here they only feed the
		// checks below.
		m_iWidth = width;
		m_iHeight = height;
		
		// Compares the last decimal digit of the width with 0, so the width must be a multiple of
		// 10. 1280 passes, 1366 fails, and -1 from an unreadable image fails on its final "1". The
		// dialog is shown again for new settings.
		if(Integer.parseInt(String.valueOf(m_iWidth).substring(String.valueOf(m_iWidth).length() - 1, String.valueOf(m_iWidth).length())) != 0){
			frame.dispose();
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(50, CL_Application.m_sLang) + " (" + width + ")"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			m_controller.resetCreateSuiteVideo();
			setVisible(true);
			return;
		}
		// Same multiple-of-ten test for the height; this message does not include the value.
		if(Integer.parseInt(String.valueOf(m_iHeight).substring(String.valueOf(m_iHeight).length() - 1, String.valueOf(m_iHeight).length())) != 0){
			frame.dispose();
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(50, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			m_controller.resetCreateSuiteVideo();
			setVisible(true);
			return;
		}
		
		// Encodes the sorted JPG list at the measured size and rate into outputURL; false leads to
		// the error message in the else branch.
		final CL_JPEGToMOV imageToMovie = new CL_JPEGToMOV();
		boolean create = imageToMovie.doIt(width, height, frameRate, inputFiles, outputURL);
		
		if(create){
			
			try{
				Thread.sleep(3000);
			 }
			catch (Exception f){}
			
			if(m_chkSound.isSelected()){
				
				try{
					Thread.sleep(1000);
				 }
				catch (Exception f){}
				
				CL_MergeMOVAndWAV merge = null;
				if(
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
				){
					// The merge reads temp.mov and temp.wav from PATH_TEMP. The result is
					// temp2.mov when a transcode must follow, or the chosen target itself for MOV.
					merge = new CL_MergeMOVAndWAV(CL_Constants.PATH_TEMP + "/temp.mov", CL_Constants.PATH_TEMP + "/temp.wav", CL_Constants.PATH_TEMP + "/temp2.mov");
				}
				else{
					merge = new CL_MergeMOVAndWAV(CL_Constants.PATH_TEMP + "/temp.mov", CL_Constants.PATH_TEMP + "/temp.wav", m_txtFileNameVideo.getText());
				}
				boolean merged = merge.doMerge();
				if(merged){
				 	try{
						Thread.sleep(3000);
					 }
					catch (Exception f){}
					
					updateParameters();
					
					if(
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
						m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
					){
						// The merged movie and the audio are also copied into the work directory
						// as _video.mov and _audio.wav. The transcode to the chosen format is then
						// launched with start(); no success message is shown here for these
						// formats.
						CL_File.copy(new File(CL_Constants.PATH_TEMP + "/temp2.mov"), new File(m_filDirectory.getPath() + "/_video.mov"));
						CL_File.copy(new File(CL_Constants.PATH_TEMP + "/temp.wav"), new File(m_filDirectory.getPath() + "/_audio.wav"));
						
						frame.dispose();

						new CL_TranscodeVideoAndAudio(CL_Constants.PATH_TEMP + "/temp2.mov", m_txtFileNameVideo.getText()).start();
					}
					else{
						CL_File.copy(new File(CL_Constants.PATH_TEMP + "/temp.mov"), new File(m_filDirectory.getPath() + "/_video.mov"));
						CL_File.copy(new File(CL_Constants.PATH_TEMP + "/temp.wav"), new File(m_filDirectory.getPath() + "/_audio.wav"));
						
						frame.dispose();

						CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
					}
				}
				else{
					// The parameters are saved even though the merge failed; only the error
					// message differs from the success path.
					updateParameters();
					
					frame.dispose();
					
					CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
				}
				merge = null;
			}
			else{
				// Without sound, temp.mov is either the finished MOV target or the input for the
				// transcode below.
				updateParameters();
				
				if(
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") || 
					m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
				){
					CL_File.copy(new File(CL_Constants.PATH_TEMP + "/temp.mov"), new File(m_filDirectory.getPath() + "/_video.mov"));
					
					frame.dispose();
					
					new CL_TranscodeVideoAndAudio(CL_Constants.PATH_TEMP + "/temp.mov", m_txtFileNameVideo.getText()).start();
				}
				else{
					frame.dispose();
					
					CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		else{
			// doIt returned false, so no file was produced; the error is shown and the method ends
			// with the controller reset.
			frame.dispose();
			
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
	}
	else if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".swf")){

		
		// Frames are collected the same way as in the movie branch, so the same name order and
		// empty-directory handling apply.
		final File[] fFiles = m_filDirectory.listFiles();
		
		if(fFiles != null){
			Arrays.sort(fFiles);
			for(int i = 0; i < fFiles.length; i++){
				if(fFiles[i].getName().endsWith(".jpg")){
					inputFiles.addElement(fFiles[i].getPath());
				}
			}
		}
		
		if(inputFiles.size() == 0){
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang) + "(JPG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			m_controller.resetCreateSuiteVideo();
			return;
		}
		
		// As in the movie branch, frames over elapsed seconds give the rate.
		float frameRate = inputFiles.size() / (m_time.getValue() / 1000.0f);
		
		if(m_chkSound.isSelected()){
			
			try{
				Thread.sleep(2000);
			 }
			catch (Exception f){}
			
			// With sound, the rate is recomputed from the WAV length so the frames stretch over
			// the whole recording: 100 frames and a 50 s WAV give 2 frames per second.
			frameRate = (float)(inputFiles.size() / calcWAVDuration(new File(PATH_TEMP + "/temp.wav")));
		}
		
		// Only this branch hides the dialog before showing progress.
		this.setVisible(false);
		
		frame.setTitle(SOFTWARE);
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)), BorderLayout.CENTER);
		frame.setSize(300, 80);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.setAlwaysOnTop(true);
		frame.setVisible(true);
		frame.update(frame.getGraphics());
		
		int width = -1;
		int height = -1;
		
		for(int k = 0; (width == -1 || height == -1 || k < 2) && k < 10; k++){
			FileInputStream fis = null;
			try{
				fis = new FileInputStream(new File(inputFiles.elementAt(0)));
				BufferedImage bi = ImageIO.read(fis);
				if(bi != null){
					width = bi.getWidth();
				}
				if(bi != null){
					height = bi.getHeight();
				}
				bi = null;
			}
			catch (IOException e) {}
			finally{
				if(fis != null){
					try {
						fis.close();
					}
					catch(Exception e){}
				}
			}
		}
		
		m_iWidth = width;
		m_iHeight = height;
		
		if(Integer.parseInt(String.valueOf(m_iWidth).substring(String.valueOf(m_iWidth).length() - 1, String.valueOf(m_iWidth).length())) != 0){
			frame.dispose();
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(50, CL_Application.m_sLang) + " (" + width + ")"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			this.setVisible(true);
			m_controller.resetCreateSuiteVideo();
			return;
		}
		if(Integer.parseInt(String.valueOf(m_iHeight).substring(String.valueOf(m_iHeight).length() - 1, String.valueOf(m_iHeight).length())) != 0){
			frame.dispose();
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(50, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			this.setVisible(true);
			m_controller.resetCreateSuiteVideo();
			return;
		}
		
		// The first image carries the frame rate and the optional sound is added right after it.
		// Any false result is turned into an exception, so every failure lands in the single catch
		// below.
		final CL_SWF swf = new CL_SWF();
		try{
			boolean bool = swf.addFirstImage(inputFiles.get(0), frameRate);
			if(bool){
				if(m_chkSound.isSelected()){
					bool = swf.addSound(PATH_TEMP + "/temp.wav");
					if(bool == false){
						throw new Exception();
					}
				}
			}
			else{
				throw new Exception();
			}
			for(int i = 1; i < inputFiles.size(); i++){
				// The first image counts as frame 1, so list index i is added as frame i + 1.
				bool = swf.addImage(inputFiles.get(i), i + 1);
				if(bool == false){
					throw new Exception();
				}
			}

			swf.encode(m_txtFileNameVideo.getText());
			swf.close();
			
			// The HTML page embeds the SWF at the size checked above.
			createHTML(m_txtFileNameVideo.getText(), m_iWidth, m_iHeight);

			if(m_chkSound.isSelected()){
				// Only the audio is kept in the work directory here; the SWF is the finished
				// output.
				CL_File.copy(new File(CL_Constants.PATH_TEMP + "/temp.wav"), new File(m_filDirectory.getPath() + "/_audio.wav"));
			}
			
			frame.dispose();
			
			updateParameters();
			
			// The message shows the elapsed time as hh:mm:ss, the frame count and the seconds per
			// frame, 1/frameRate passed through CL_Fcts.maxDigits with 3. At 2 frames per second
			// this is 0.5.
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang) + " (" + lTos(m_time.getValue()) + "/" + inputFiles.size() + "/" + CL_Fcts.maxDigits(1/frameRate + "", 3) + ")"), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception e){
			e.printStackTrace();
			
			frame.dispose();
			
			CL_OptionPane.showMessageDialog(((JFrame)null), CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally{
			if(swf != null){
				swf.close();
			}
		}
	}
	
	// *********************************
	// End video !
	// *********************************
	m_controller.resetCreateSuiteVideo();
}

/**
 * isFullScreen.
 * @ return boolean.
 */
public boolean isFullScreen(){
	// These four getters report the exclusive area choice from the radio group.
	return m_optFullScreen.isSelected();
}

/**
 * isActiveWindow.
 * @ return boolean.
 */
public boolean isActiveWindow(){
	return m_optActive.isSelected();
}

/**
 * isSelectionScreen.
 * @ return boolean.
 */
public boolean isSelectionScreen(){
	return m_optSelection.isSelected();
}

/**
 * isCadreScreen.
 * @ return boolean.
 */
public boolean isCadreScreen(){
	return m_optCadre.isSelected();
}

/**
 * calcWAVDuration.
 * @param File _file.
 * @return double.
 */
private double calcWAVDuration(File _file){
	// Duration in seconds is the file length divided by the sample rate, the bytes per sample and
	// the channel count. 1,764,000 bytes at 44100 Hz, 16 bits and 2 channels gives 1764000 / 44100
	// / 2 / 2 = 10 s, with the whole file length counted.
	AudioInputStream stream = null;
	AudioFormat format = null;
	try{
		stream = AudioSystem.getAudioInputStream(_file);
		format = stream.getFormat() ;
	}
	catch(Exception e){}
	finally{
		if(stream != null){
			try{
				stream.close();
			}
			catch(Exception e){}
		}
	}
	// If AudioSystem cannot read the file, format stays null and this line throws a
	// NullPointerException.
	return _file.length() / format.getSampleRate() / (format.getSampleSizeInBits() / 8.0) / format.getChannels();
}

/**
 * lTos.
 * @param long _l.
 * @return String.
 */
private String lTos(long _l){
	// Converts milliseconds to hh:mm:ss by whole division. 3,725,000 ms gives h = 1, m = 62 - 60 =
	// 2, s = 3725 - 120 - 3600 = 5, so "01:02:05". Hours are not wrapped and can exceed two
	// digits.
	final long h = _l / 1000 / 60 / 60;
	final long m = (_l / 1000 / 60) - (h * 60);
	final long s = (_l / 1000) - (60 * m) - (h * 60 * 60);
	return addZero(h) + ":" + addZero(m) + ":"+ addZero(s);
}

/**
 * addZero.
 * @param long _l.
 * @return String.
 */
private String addZero(final long _l){
	// Pads single-digit values with a leading zero, so 5 becomes "05" while 12 stays "12".
	if(_l < 10){
		return "0" + _l;
	}
	return _l + "";
}
}
