/*
 * Turns a directory of BMP, JPG or PNG images into one movie file, optionally with a WAV
 * soundtrack, through a modal-style Swing dialog. The dialog fields are loaded from and saved to
 * CL_Parameters, while analyze and itemStateChanged scan the image directory to fill the size
 * fields and the per-format counts m_iBMP, m_iJPG and m_iPNG. calcVideoTime reads those counts to
 * show the movie length, or to rewrite the per-image delay from the sound length. On Save,
 * controlsOK validates the fields. Every target except swf is built from sorted JPG frames by
 * CL_JPEGToMOV, merged with the prepared sound by CL_MergeMOVAndWAV, and transcoded from a
 * temporary MOV when the target is not .mov. A swf target is built image by image with CL_SWF, and
 * createHTML then writes a page that embeds it.
 */
package Video;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Audio;
import Util.CL_Delete;
import Util.CL_Fcts;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The dialog itself is handed to the CL_AWT button and radio factories. actionPerformed tells its
 * buttons apart by event source, and itemStateChanged recounts images when a format is chosen.
 */
public class CL_VideoAssemblyDialog extends JDialog implements CL_Constants, ItemListener, ActionListener, Serializable
{
	private static final long serialVersionUID = -6972162174265326230L;
	
	/**
	 * Buttons are compared by identity in actionPerformed, so each must keep the instance that was
	 * added to the layout.
	 */
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnBrowseDirectoryImages = null;
	private JButton m_btnBrowseFileSound = null;
	private JButton m_btnBrowseFileVideo = null;
	
	/**
	 * Width and height are display-only: they hold "???" until a size is known, then the detected
	 * pixel size as text, which Save parses back with Integer.parseInt.
	 */
	private JTextField m_txtWidth = null;
	private JTextField m_txtHeight = null;
	/**
	 * Delay per image in seconds, typed with either a comma or a dot as the decimal mark; the
	 * frame rate used for encoding is its inverse.
	 */
	private JTextField m_txtRate = null;
	private JTextField m_txtFileNameVideo = null;
	private JTextField m_txtFileNameSound = null;
	private JTextField m_txtDirectoryImages = null;
	/**
	 * Only one of the three format radios can be selected, because of the ButtonGroup built in the
	 * constructor; each label also shows the image count for its extension.
	 */
	private JRadioButton m_optBMP = null;
	private JRadioButton m_optJPG = null;
	private JRadioButton m_optPNG = null;
	
	/**
	 * When selected, the WAV named in m_txtFileNameSound is added to the movie; the three boxes
	 * below control cutting to the movie length and fading in or out.
	 */
	private JCheckBox m_chkSound = null;
	private JCheckBox m_chkCutSound = null;
	private JCheckBox m_chkFadeINSound = null;
	private JCheckBox m_chkFadeOUTSound = null;
	
	/**
	 * Shows the movie or sound length as hh:mm:ss, formatted by lTos.
	 */
	private JLabel m_lblTimeVideo = null;
	
	/**
	 * Used as the parent component for the file and confirmation panes opened from the listeners.
	 */
	private CL_VideoAssemblyDialog m_this = null;
	
	/**
	 * Image counts per extension from the last directory scan; calcVideoTime multiplies the delay
	 * by the count of the selected format, and a count of zero makes the shown length 00:00:00.
	 */
	private int m_iBMP = 0;
	private int m_iJPG = 0;
	private int m_iPNG = 0;
	
	/**
	 * Builds the whole form on one GridBagLayout panel, with nested panels for the rate row, the
	 * file rows and the size and sound blocks, then loads the saved values. The dialog is left
	 * hidden; the caller shows it.
	 */
	public CL_VideoAssemblyDialog(CL_Controller controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		
		setTitle(CL_Translations.translateByID(51, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		
		// Keeps a reference to the dialog for use as a parent component inside the anonymous
		// listeners, where this would mean the listener.
		m_this = this;
		
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;
		{
			JPanel pR = new JPanel();
			pR.setLayout(new GridBagLayout());
			GridBagConstraints cR = new GridBagConstraints();
			cR.fill = GridBagConstraints.NONE;
			cR.ipadx = 5;
			cR.ipady = 5;
			cR.gridx = 0;
			cR.gridy = 0;
			// The range printed in the label is the same one that controlsOK enforces: 0.05 s to
			// 120 s per image.
			pR.add(CL_AWT.createLabel300B(CL_Translations.translateByID(38, CL_Application.m_sLang)+" (0.05s-120s)"), cR);
			cR.gridx = 1;
			cR.gridy = 0;
			pR.add(m_txtRate = CL_AWT.createDecimal40("0.00","1,00"), cR);
			// Checking on focus loss gives immediate feedback: an empty field turns red and skips
			// the length update, and any other text recomputes the length.
			m_txtRate.addFocusListener(new FocusListener()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
					
				}
				@Override
				public void focusLost(FocusEvent e)
				{
					m_txtRate.setBackground(Color.WHITE);
					
					if(m_txtRate.getText().equals(""))
					{
						m_txtRate.setBackground(Color.RED);
						return;
					}
					
					// calcVideoTime itself turns the field red when the text cannot be parsed as a
					// number.
					calcVideoTime();
				}	
			});
			
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			p.add(pR, c);
			
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			p.add(CL_AWT.createLabel400B(CL_Translations.translateByID(15, CL_Application.m_sLang)), c);
			
			c.gridx = 0;
			c.gridy = 2;
			{
				JPanel pD = new JPanel();
				pD.add(m_txtDirectoryImages = CL_AWT.createTextField300());
				pD.add(m_btnBrowseDirectoryImages = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
				p.add(pD, c);
			}
			
			c.gridx = 0;
			c.gridy = 3;
			{
				JPanel pF = new JPanel();
				// All counts start at 0 in the labels, and JPG is preselected; analyze later fills
				// in the real counts.
				pF.add(m_optBMP = CL_AWT.createRadio120(this, "BMP (0)", false));
				pF.add(m_optJPG = CL_AWT.createRadio120(this, "JPG (0)", true));
				pF.add(m_optPNG = CL_AWT.createRadio120(this, "PNG (0)", false));
				p.add(pF, c);
			}
			
			{
				JPanel pS = new JPanel();
				pS.setLayout(new GridBagLayout());
				GridBagConstraints cS = new GridBagConstraints();
				cS.fill = GridBagConstraints.NONE;
				cS.ipadx = 5;
				cS.ipady = 5;
				cS.gridx = 0;
				cS.gridy = 0;
				cS.gridwidth = 1;
				pS.add(CL_AWT.createLabel300B(CL_Translations.translateByID(36, CL_Application.m_sLang)+" (px)"), cS);
				cS.gridx = 1;
				cS.gridy = 0;
				// Width and height cannot be edited; they only show the size read from the first
				// image of the chosen format.
				pS.add(m_txtWidth = CL_AWT.createDecimal40("0","0"), cS);
				m_txtWidth.setEnabled(false);
				m_txtWidth.setText("???");
				cS.gridx = 0;
				cS.gridy = 1;
				cS.gridwidth = 1;
				pS.add(CL_AWT.createLabel300B(CL_Translations.translateByID(37, CL_Application.m_sLang)+" (px)"), cS);
				cS.gridx = 1;
				cS.gridy = 1;
				pS.add(m_txtHeight = CL_AWT.createDecimal40("0","0"), cS);
				m_txtHeight.setEnabled(false);
				m_txtHeight.setText("???");
				cS.gridx = 0;
				cS.gridy = 2;
				cS.gridwidth = 2;
				// Text 45 is shown under the size fields and is also the message used when an
				// image size does not match the first image.
				pS.add(CL_AWT.createLabel400R(CL_Translations.translateByID(45, CL_Application.m_sLang)), cS);
				
				c.gridx = 0;
				c.gridy = 5;
				c.gridwidth = 2;
				p.add(pS, c);
			}
			
			c.gridx = 0;
			c.gridy = 7;
			c.gridwidth = 2;
			p.add(m_chkSound = CL_AWT.createCheckBox400B(CL_Translations.translateByID(47, CL_Application.m_sLang)), c);
			// Reacts only to the box becoming selected: if the sound file exists, its estimated
			// length is appended to the box label and the movie length is recomputed; otherwise
			// the file field turns red. Deselecting leaves the label as it is.
			m_chkSound.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if(e.getStateChange() == ItemEvent.SELECTED)
					{
						m_txtFileNameSound.setBackground(Color.WHITE);
						if(new File(m_txtFileNameSound.getText()).exists())
						{
							// The duration is truncated to whole seconds before formatting, so
							// 12.9 s is shown as 00:00:12.
							m_chkSound.setText(CL_Translations.translateByID(47, CL_Application.m_sLang)+" ["+lTos((long)calcWAVDuration())+"]");
							calcVideoTime();
						}
						else
						{
							m_txtFileNameSound.setBackground(Color.RED);
						}
					}
				}
			});
			
			c.gridx = 0;
			c.gridy = 8;
			c.gridwidth = 2;
			{
				JPanel pS = new JPanel();
				pS.setLayout(new GridBagLayout());
				GridBagConstraints cS = new GridBagConstraints();
				cS.fill = GridBagConstraints.NONE;
				cS.ipadx = 5;
				cS.ipady = 5;
				cS.gridx = 0;
				cS.gridy = 0;
				{
					JPanel pS2 = new JPanel();
					pS2.add(m_txtFileNameSound = CL_AWT.createTextField300());
					pS2.add(m_btnBrowseFileSound = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
					pS.add(pS2, cS);
				}
				
				cS.gridx = 0;
				cS.gridy = 1;
				pS.add(m_chkCutSound = CL_AWT.createCheckBox400(CL_Translations.translateByID(109, CL_Application.m_sLang)), cS);
				// Cutting changes which source sets the length (images or sound), so any toggle
				// recomputes it.
				m_chkCutSound.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						calcVideoTime();
					}
				});
				
				cS.gridx = 0;
				cS.gridy = 2;
				pS.add(m_chkFadeINSound = CL_AWT.createCheckBox400(CL_Translations.translateByID(110, CL_Application.m_sLang)), cS);
				
				cS.gridx = 0;
				cS.gridy = 3;
				pS.add(m_chkFadeOUTSound = CL_AWT.createCheckBox400(CL_Translations.translateByID(111, CL_Application.m_sLang)), cS);
				
				p.add(pS, c);
			}
			
			c.gridx = 0;
			c.gridy = 9;
			c.gridwidth = 2;
			p.add(CL_AWT.createLabel400B(CL_Translations.translateByID(39, CL_Application.m_sLang)), c);
			
			c.gridx = 0;
			c.gridy = 11;
			{
				JPanel pS = new JPanel();
				pS.add(m_txtFileNameVideo = CL_AWT.createTextField300());
				pS.add(m_btnBrowseFileVideo = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
				
				p.add(pS, c);
			}
			
			c.gridx = 0;
			c.gridy = 12;
			// Starts at zero; the first real value arrives once calcVideoTime runs.
			p.add(m_lblTimeVideo = CL_AWT.createLabelB24M("00:00:00"), c);
		}
		
		getContentPane().add(p, BorderLayout.CENTER);
		
		// Grouping makes the three format radios mutually exclusive, which the if chains in
		// analyze, actionPerformed and calcVideoTime rely on.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_optBMP);
		bg.add(m_optJPG);
		bg.add(m_optPNG);
		
		JPanel pBt = new JPanel();
		pBt.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(40, CL_Application.m_sLang)));
		pBt.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(32, CL_Application.m_sLang)));
		getContentPane().add(pBt, BorderLayout.SOUTH);
		
		// Fields are filled before pack so the layout is sized with their contents. If CHKSOUND
		// restores as true, the sound box listener runs here too and may already compute a length.
		restoreParameters();
		
		pack();
		setResizable(false);
		setLocationRelativeTo(null); 	
		// The dialog is built hidden; it is made visible from outside this method.
		setVisible(false);
	}
	
	/**
	 * Copies the saved paths and checkbox states into the fields. An empty saved video or sound
	 * path falls back to a default file name in the JFileChooser default directory.
	 */
	public void restoreParameters()
	{
		m_txtDirectoryImages.setText(CL_Parameters.get("DIRECTORY_IMAGES"));
		if(CL_Parameters.get("DIRECTORY_VIDEO").equals(""))
		{
			m_txtFileNameVideo.setText(new JFileChooser().getCurrentDirectory()+File.separator+"easydraw.mov");
		}
		else
		{
			m_txtFileNameVideo.setText(CL_Parameters.get("DIRECTORY_VIDEO"));
		}
		if(CL_Parameters.get("DIRECTORY_SOUND").equals(""))
		{
			m_txtFileNameSound.setText(new JFileChooser().getCurrentDirectory()+File.separator+"easydraw.wav");
		}
		else
		{
			m_txtFileNameSound.setText(CL_Parameters.get("DIRECTORY_SOUND"));
		}
		// Boolean.parseBoolean yields true only for "true" in any case, so a missing or other
		// value leaves the box unchecked.
		m_chkSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKSOUND")));
		m_chkCutSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKCUTSOUND")));
		m_chkFadeINSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKFADEINSOUND")));
		m_chkFadeOUTSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKFADEOUTSOUND")));
	}
	
	/**
	 * Saves the paths and the four checkbox states as "true" or "false" strings, the same form
	 * restoreParameters parses.
	 */
	public void updateParameters()
	{
		CL_Parameters.set("DIRECTORY_IMAGES", m_txtDirectoryImages.getText());
		CL_Parameters.set("DIRECTORY_VIDEO", m_txtFileNameVideo.getText());
		CL_Parameters.set("DIRECTORY_SOUND", m_txtFileNameSound.getText());
		CL_Parameters.set("CHKSOUND", m_chkSound.isSelected()+"");
		CL_Parameters.set("CHKCUTSOUND", m_chkCutSound.isSelected()+"");
		CL_Parameters.set("CHKFADEINSOUND", m_chkFadeINSound.isSelected()+"");
		CL_Parameters.set("CHKFADEOUTSOUND", m_chkFadeOUTSound.isSelected()+"");
	}
	
	/**
	 * Refreshes the size fields from the first image of the selected format, recounts all three
	 * formats for the radio labels, and rechecks the sound file. The size stays "???" when no
	 * image of that format is found.
	 */
	public void analyze()
	{
		m_txtWidth.setText("???");
		m_txtHeight.setText("???");
		m_txtWidth.setBackground(Color.WHITE);
		m_txtHeight.setBackground(Color.WHITE);
		if(m_optBMP.isSelected())
		{
			Vector<String> inputFiles = new Vector<String>();
			// A missing directory gives an empty list, so the size stays "???".
			if(new File(m_txtDirectoryImages.getText()).exists())
			{
				File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
				// listFiles returns null when the path is not a directory, which is why the result
				// is checked before looping.
				if(fFiles!=null)
				{
					for(int i=0; i<fFiles.length; i++)
					{
						if(fFiles[i].getName().toLowerCase().endsWith(".bmp"))
						{
							inputFiles.addElement(fFiles[i].getPath());
						}
					}
				}
			}
			// Only the first matching file in listing order is read here; Save sorts the list
			// first, so the two can pick different first files.
			if(inputFiles.size()>0)
			{
				int width = -1;
				int height = -1;
				int k = 0;
				// A readable image stops after two passes with its size; one that ImageIO cannot
				// decode runs all ten passes and leaves -1, which is then written into the fields
				// as "-1".
				while((width==-1 || height==-1 || k<2) && k<10)
				{
					FileInputStream fis = null;
					try
					{
						// Every pass rereads element 0, so the retries always target the same
						// file.
						fis = new FileInputStream(new File(inputFiles.elementAt(0)));
						BufferedImage bi = ImageIO.read(fis);
						if(bi!=null) width = bi.getWidth();
						if(bi!=null) height = bi.getHeight();
					}
					catch(IOException ex)
					{
						
					}
					finally
					{
						if(fis!=null)
						{
							try{fis.close();}catch(Exception e){}
						}
					}
					k++;
				}	
				m_txtWidth.setText(width+"");
				m_txtHeight.setText(height+"");
			}
		}
		else if(m_optJPG.isSelected())
		{
			Vector<String> inputFiles = new Vector<String>();
			if(new File(m_txtDirectoryImages.getText()).exists())
			{
				File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
				if(fFiles!=null)
				{
					for(int i=0; i<fFiles.length; i++)
					{
						if(fFiles[i].getName().toLowerCase().endsWith(".jpg"))
						{
							inputFiles.addElement(fFiles[i].getPath());
						}
					}
				}
			}
			if(inputFiles.size()>0)
			{
				int width = -1;
				int height = -1;
				int k = 0;
				while((width==-1 || height==-1 || k<2) && k<10)
				{
					FileInputStream fis = null;
					try
					{
						fis = new FileInputStream(new File(inputFiles.elementAt(0)));
						BufferedImage bi = ImageIO.read(fis);
						if(bi!=null) width = bi.getWidth();
						if(bi!=null) height = bi.getHeight();
					}
					catch(IOException ex)
					{
						
					}
					finally
					{
						if(fis!=null)
						{
							try{fis.close();}catch(Exception e){}
						}
					}
					k++;
				}	
				m_txtWidth.setText(width+"");
				m_txtHeight.setText(height+"");
			}
		}
		else if(m_optPNG.isSelected())
		{
			Vector<String> inputFiles = new Vector<String>();
			if(new File(m_txtDirectoryImages.getText()).exists())
			{
				File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
				if(fFiles!=null)
				{
					for(int i=0; i<fFiles.length; i++)
					{
						if(fFiles[i].getName().toLowerCase().endsWith(".png"))
						{
							inputFiles.addElement(fFiles[i].getPath());
						}
					}
				}
			}
			if(inputFiles.size()>0)
			{
				int width = -1;
				int height = -1;
				int k = 0;
				while((width==-1 || height==-1 || k<2) && k<10)
				{
					FileInputStream fis = null;
					try
					{
						fis = new FileInputStream(new File(inputFiles.elementAt(0)));
						BufferedImage bi = ImageIO.read(fis);
						if(bi!=null) width = bi.getWidth();
						if(bi!=null) height = bi.getHeight();
					}
					catch(IOException ex)
					{
						
					}
					finally
					{
						if(fis!=null)
						{
							try{fis.close();}catch(Exception e){}
						}
					}
					k++;
				}
				m_txtWidth.setText(width+"");
				m_txtHeight.setText(height+"");
			}
		}
		// Unlike the format branches above, this recount matches the extensions as written, so a
		// file named PHOTO.JPG is not counted in the label.
		m_iBMP = 0;
		m_iJPG = 0;
		m_iPNG = 0;
		// When the directory field is not an existing directory, listFiles gives null and all
		// three counts stay 0.
		File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
		if(fFiles!=null)
		{
			for(int i=0; i<fFiles.length; i++)
			{
				if(fFiles[i].getName().endsWith(".bmp")) m_iBMP++;
				if(fFiles[i].getName().endsWith(".jpg")) m_iJPG++;
				if(fFiles[i].getName().endsWith(".png")) m_iPNG++;
			}
		}
		m_optBMP.setText("BMP ("+m_iBMP+")");
		m_optJPG.setText("JPG ("+m_iJPG+")");
		m_optPNG.setText("PNG ("+m_iPNG+")");
		m_txtFileNameSound.setBackground(Color.WHITE);
		// The movie length is refreshed here only when sound is selected and the file exists;
		// otherwise the length label is left unchanged by this method.
		if(m_chkSound.isSelected())
		{
			if(new File(m_txtFileNameSound.getText()).exists())
			{
				m_chkSound.setText(CL_Translations.translateByID(47, CL_Application.m_sLang)+" ["+lTos((long)calcWAVDuration())+"]");
				calcVideoTime();
			}
			else
			{
				m_txtFileNameSound.setBackground(Color.RED);
			}
		}
	}
	
	/**
	 * Checks the rate, the image directory, the output file and, when sound is on, the sound file.
	 * Every check runs even after a failure, so all bad fields are red at once. It returns true
	 * only when all of them pass, and it can ask the user to confirm overwriting an existing
	 * output.
	 */
	public boolean controlsOK()
	{
		boolean ok = true;
		
		m_txtRate.setBackground(Color.WHITE);
		m_txtFileNameVideo.setBackground(Color.WHITE);
		m_txtFileNameSound.setBackground(Color.WHITE);
		m_txtDirectoryImages.setBackground(Color.WHITE);
		
		/*
		 * m_txtRate
		 */
		if(m_txtRate.getText().toString().equals(""))
		{
			m_txtRate.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The comma is swapped for a dot before parsing, so "1,5" reads as 1.5 and passes;
			// "0,01" gives 0.01, which is below the minimum and fails. Both bounds themselves are
			// accepted.
			if(Float.parseFloat(m_txtRate.getText().replace(",", "."))  > 120) /* max 120s */
			{
				m_txtRate.setBackground(Color.RED);
				ok = false;
			}
			if(Float.parseFloat(m_txtRate.getText().replace(",", "."))  < 0.05f) /* min 0.05s */
			{
				m_txtRate.setBackground(Color.RED);
				ok = false;
			}
		}
		
		/*
		 * m_txtDirectoryImages
		 */
		if(m_txtDirectoryImages.getText().toString().equals(""))
		{
			m_txtDirectoryImages.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			if(!new File(m_txtDirectoryImages.getText()).exists())
			{
				m_txtDirectoryImages.setBackground(Color.RED);
				ok = false;
			}
		}
		/*
		 * m_txtFileNameVideo
		 */
		if(m_txtFileNameVideo.getText().toString().equals(""))
		{
			m_txtFileNameVideo.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The parent directory is taken as the path text minus the file name; for
			// "/home/u/out.mov", removing "out.mov" leaves "/home/u/", which must exist.
			if(!new File(m_txtFileNameVideo.getText().substring(0, m_txtFileNameVideo.getText().length()-new File(m_txtFileNameVideo.getText()).getName().length())).exists())
			{
				m_txtFileNameVideo.setBackground(Color.RED);
				ok = false;
			}
			if(new File(m_txtFileNameVideo.getText()).exists())
			{
				int n = CL_OptionPane.showConfirmDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(44, CL_Application.m_sLang)+" ("+new File(m_txtFileNameVideo.getText()).getName()+")"), SOFTWARE, JOptionPane.YES_NO_OPTION);
				// Only Yes accepts overwriting, and the existing file is then deleted on Save; No
				// or a closed window keeps it.
				if(n!=JOptionPane.YES_OPTION)
				{
					m_txtFileNameVideo.setBackground(Color.RED);
					ok = false;
				}
			}
		}
		/*
		 * m_txtFileNameSound
		 */
		if(m_chkSound.isSelected())
		{
			// The sound path is only required when the sound box is checked.
			if(m_txtFileNameSound.getText().toString().equals(""))
			{
				m_txtFileNameSound.setBackground(Color.RED);
				ok = false;
			}
			else
			{
				if(!new File(m_txtFileNameSound.getText()).exists())
				{
					m_txtFileNameSound.setBackground(Color.RED);
					ok = false;
				}
			}
		}
		
		return ok;
	}
	
	/**
	 * Writes a small UTF-8 HTML page next to the movie, named by replacing the last four
	 * characters of path. For example, "clip.swf" becomes "clip.html". An I/O failure is only
	 * printed and not passed on to the caller.
	 */
	public void createHTML(String path, int width, int height)
	{
		File file = new File(path.substring(0, path.length()-4)+".html");
		if(file.exists())
		{
			// Any previous page with that name is removed first, so the page is always rewritten
			// from scratch.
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
			// Only the movie's file name is embedded, not its full path, so the page finds the
			// movie only while both stay in the same directory.
			osw.write("<embed src='"+new File(path).getName()+"' width='"+width+"' height='"+height+"' type='application/x-shockwave-flash' />");
			osw.write("</body>");
			osw.write("</html>");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// The writer is closed before the underlying stream; the second close on the stream is
			// wrapped so it cannot throw out of finally.
			if(osw!=null)
			{
				try{osw.close();}catch(Exception ex){}
			}
			osw = null;
			if(fos!=null)
			{
				try{fos.close();}catch(Exception ex){}
			}
			fos = null;
		}		
	}
	
	/**
	 * Dispatches on the event source to the three browse buttons, Save and Cancel. Save runs the
	 * whole build on the event thread, so the dialog stays unresponsive until it returns.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==m_btnBrowseFileVideo) // File video
		{
			// The extensions offered here match the list that Save accepts; the text in brackets
			// names the image formats each target accepts.
			ArrayList<CL_Filter> alFiltersICMOUT = new ArrayList<CL_Filter>();
			alFiltersICMOUT.add(new CL_Filter("3gp", "3GP - Audio Video 3GP (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("avi", "AVI - Audio Video Interleave (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("flv", "FLV - Audio Video FLV (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("mpg", "MPG - Audio Video MPEG (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("mp4", "MP4 - Audio Video MPEG-4 Layer (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("mkv", "MKV - Audio Video MKV (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("mov", "MOV - QuickTime Movie (JPG)"));
			alFiltersICMOUT.add(new CL_Filter("swf", "SWF - Macromedia Flash (JPG/GIF/PNG)"));
			alFiltersICMOUT.add(new CL_Filter("wmv", "WMV - Windows Media Video (JPG)"));
			
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_this, new JFileChooser(), alFiltersICMOUT, 
					                                                 CL_Translations.translateByID(39, CL_Application.m_sLang), 
					                                                 CL_Translations.translateByID(24, CL_Application.m_sLang), 
					                                                 new File(m_txtFileNameVideo.getText()));
			// The field is only changed when a file was chosen, and the new path is saved at once.
			if(file!=null)
			{
				m_txtFileNameVideo.setBackground(Color.WHITE);
				m_txtFileNameVideo.setText(file.getPath());
				updateParameters();
			}			
		}
		if(e.getSource()==m_btnBrowseDirectoryImages) // Directory images
		{			
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_this, 
					                                                        new JFileChooser(), 
					                                                        CL_Translations.translateByID(15, CL_Application.m_sLang), 
					                                                        CL_Translations.translateByID(26, CL_Application.m_sLang), 
					                                                        new File(m_txtDirectoryImages.getText()));
			// Only an existing directory is taken; it is then saved and rescanned so the counts
			// and size match it.
			if(file != null && file.exists())
			{
				m_txtDirectoryImages.setBackground(Color.WHITE);
				m_txtDirectoryImages.setText(file.getPath());
				updateParameters();
				analyze();
			}
		}
		else if(e.getSource()==m_btnBrowseFileSound) //	File sound
		{			
			ArrayList<CL_Filter> alFiltersICMIN = new ArrayList<CL_Filter>();
			alFiltersICMIN.add(new CL_Filter("wav", "WAV - Audio WAVE"));
			
			File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(m_this,
					                                                     new JFileChooser(),
					                                                     alFiltersICMIN, 
					                                                     CL_Translations.translateByID(47, CL_Application.m_sLang), 
					                                                     CL_Translations.translateByID(26, CL_Application.m_sLang), 
					                                                     new File(m_txtFileNameSound.getText()));
			if(file!=null && file.exists())
			{
				// Checking the box here also triggers its item listener, which computes the length
				// as well.
				m_chkSound.setSelected(true);
				m_txtFileNameSound.setBackground(Color.WHITE);
				m_txtFileNameSound.setText(file.getPath());
				m_chkSound.setText(CL_Translations.translateByID(47, CL_Application.m_sLang)+" ["+lTos((long)calcWAVDuration())+"]");
				updateParameters();
				// analyze rereads the image size and counts and, with sound on, refreshes the
				// movie length.
				analyze();
			}
		}
		else if(e.getSource()==m_btnSave) // BT Save
		{
			// Old red marks on the size fields are cleared; the image checks below set them again
			// if a size is wrong.
			m_txtWidth.setBackground(Color.WHITE);
			m_txtHeight.setBackground(Color.WHITE);
			
			if(controlsOK())
			{
				// Delete old files in TEMP directory...
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".bmp");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".jpg");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".gif");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".png");
				// Clearing temporary movies and WAV files means the fixed names temp3.mov,
				// temp.wav and temp1.wav to temp3.wav used below start from an empty state.
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".mov");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".wav");
				
				// The delay is converted to frames per second: 0.5 s per image gives 2 frames per
				// second, and 2 s gives 0.5.
				float frameRate = 1/Float.parseFloat(m_txtRate.getText().replace(",", "."));
				// A sound file without a .wav extension only turns the field red; the build stops
				// with no message.
				if(m_chkSound.isSelected() && !m_txtFileNameSound.getText().toLowerCase().endsWith(".wav"))
				{
					m_txtFileNameSound.setBackground(Color.RED);
					return;
				}
				if(!m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv") &&
						!m_txtFileNameVideo.getText().toLowerCase().endsWith(".swf"))
				{
					m_txtFileNameVideo.setBackground(Color.RED);
					return;
				}
				// The existing output is removed once the extensions are accepted.
				if(new File(m_txtFileNameVideo.getText()).exists()) CL_Delete.delete(new File(m_txtFileNameVideo.getText()));
				// Both the movie branch and the swf branch fill this list with image paths, in
				// sorted order.
				Vector<String> inputFiles = new Vector<String>();
				// The small progress dialog is created up front but only shown after the input
				// checks below pass.
				JDialog frame = new JDialog();
				
				if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") ||
						   m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
				{
					// These targets are built from JPG frames only; with another format the user
					// is told so, JPG is selected (which triggers a recount through
					// itemStateChanged), and Save must be pressed again.
					if(!m_optJPG.isSelected())
					{
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(42, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
						m_optJPG.setSelected(true);
						return;
					}
					// The directory is the one in the field, browsed or typed.
					File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
					// Sorting by path fixes the frame order to name order, so "img10.jpg" comes
					// before "img2.jpg".
					Arrays.sort(fFiles);
					for(int i=0; i<fFiles.length; i++)
					{
						// Only names ending in lower-case ".jpg" are taken here, while the other
						// branches lower-case the name first.
						if(fFiles[i].getName().endsWith(".jpg"))
						{
							inputFiles.addElement(fFiles[i].getPath());
						}
					}
					if(inputFiles.size()==0)
					{
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(JPG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					// The movie goes to a temporary MOV when sound is merged afterwards or the
					// target needs transcoding; only a .mov target without sound is written
					// straight to its final path.
					String outputURL = null;
					if(m_chkSound.isSelected())
					{
						outputURL = PATH_TEMP+"/temp3.mov";
					}
					else
					{
						if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") ||
								   m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") ||
								   m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") ||
								   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") ||
								   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") ||
								   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") ||
								   m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
						{
							outputURL = PATH_TEMP+"/temp3.mov";
						}
						else
						{
							outputURL = m_txtFileNameVideo.getText();
						}
					}
					
					setVisible(false);
					frame.setTitle(SOFTWARE); 
					frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
					// The "1/2" suffix marks that a transcoding step follows, while "1/1" means
					// this is the only step.
					if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") ||
							   m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") ||
							   m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") ||
							   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") ||
							   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") ||
							   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") ||
							   m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
					{
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)+"... 1/2"), BorderLayout.CENTER);
					}
					else
					{
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)+"... 1/1"), BorderLayout.CENTER);
					}
					frame.setSize(300,80);
					frame.setResizable(false);
					frame.setLocationRelativeTo(null); 
					frame.setAlwaysOnTop(true);
					frame.setVisible(true);
					// Painting is forced at once because the work below keeps the event thread
					// busy, and the dialog would otherwise appear blank.
					frame.update(frame.getGraphics());
					
					// Get image size from first image:
					int width = -1;
					int height = -1;
					int k = 0;
					// The first image's file is read at least twice (k counts passes), and reading
					// repeats until both width and height are known, ten passes at most. bi is null
					// when ImageIO cannot decode the file, which leaves the value at -1.
					while((width==-1 || height==-1 || k<2) && k<10)
					{
						FileInputStream fis = null;
						try
						{
							fis = new FileInputStream(new File(inputFiles.elementAt(0)));
							BufferedImage bi = ImageIO.read(fis);
							if(bi!=null) width = bi.getWidth();
							if(bi!=null) height = bi.getHeight();
							bi = null;
						}
						catch(IOException ex)
						{
							
						}
						finally
						{
							if(fis!=null)
							{
								try{fis.close();}catch(Exception ex){}
							}
						}
						k++;
					}
					// The first image's size becomes the reference that every image, including the
					// first, is compared with below.
					m_txtWidth.setText(width+"");
					m_txtHeight.setText(height+"");
					// Each image is decoded again with the same retry rule, so a large directory
					// means reading every file at least twice.
					for(int f=0; f<inputFiles.size(); f++)
					{
						width = -1;
						height = -1;
						k = 0;
						while((width==-1 || height==-1 || k<2) && k<10)
						{
							FileInputStream fis = null;
							try
							{
								fis = new FileInputStream(new File(inputFiles.elementAt(f)));
								BufferedImage bi = ImageIO.read(fis);
								if(bi!=null) width = bi.getWidth();
								if(bi!=null) height = bi.getHeight();
								bi = null;
							}
							catch(IOException ex)
							{
								
							}
							finally
							{
								if(fis!=null)
								{
									try{fis.close();}catch(Exception ex){}
								}
							}
							k++;
						}
						// An unreadable image (width -1) or any size different from the first
						// stops the build: the progress dialog closes, the offending file is
						// named, and the form is shown again.
						if(width==-1 || Integer.parseInt(m_txtWidth.getText())!=width || Integer.parseInt(m_txtHeight.getText())!=height)
						{
							m_txtWidth.setBackground(Color.RED);
							m_txtHeight.setBackground(Color.RED);
							frame.dispose();
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang)+" ["+new File(inputFiles.elementAt(f)).getName()+"]"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							setVisible(true);
							return;
						}
						// The width must end in the digit 0, so 640 passes and 645 fails. The
						// check depends only on the reference size, so a bad width already stops
						// the loop on the first image.
						if(Integer.parseInt(m_txtWidth.getText().substring(m_txtWidth.getText().length()-1, m_txtWidth.getText().length())) != 0)
						{
							m_txtWidth.setBackground(Color.RED);
							frame.dispose();
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(50, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							setVisible(true);
							return;
						}
						// The same rule applies to the height: 480 passes, 481 fails.
						if(Integer.parseInt(m_txtHeight.getText().substring(m_txtHeight.getText().length()-1, m_txtHeight.getText().length())) != 0)
						{
							m_txtHeight.setBackground(Color.RED);
							frame.dispose();
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(50, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							setVisible(true);
							return;
						}
					}
					
					// The frames are encoded at the computed frame rate and the reference size; a
					// false result leads to the error message at the end of this branch.
					CL_JPEGToMOV imageToMovie = new CL_JPEGToMOV();
					if(imageToMovie.doIt(width, height, frameRate, inputFiles, outputURL))
					{
						// The event thread is paused three seconds here (and again below); the
						// dialogs stay frozen for that time.
						try{Thread.sleep(3000);}catch(Exception ex){}
						if(m_chkSound.isSelected())
						{
							try{Thread.sleep(1000);}catch(Exception ex){}
							
							// The sound passes through temp.wav, temp1.wav, temp2.wav and
							// temp3.wav. At each stage the file is either processed or simply
							// renamed, so the next stage always finds its input under the expected
							// name.
							CL_File.copy(new File(m_txtFileNameSound.getText()), new File(PATH_TEMP+"/temp.wav"));
							if(m_chkCutSound.isSelected())
							{
								// The sound is cut to the delay times the image count, truncated
								// to a whole number: 0.5 s for 25 images gives 12.5, which is
								// passed as 12.
								CL_Audio.cut(new File(PATH_TEMP+"/temp.wav"),
										           new File(PATH_TEMP+"/temp1.wav"), 
										           (long)(Float.parseFloat(m_txtRate.getText().replace(",","."))*inputFiles.size()));
							}
							else
							{
								new File(PATH_TEMP+"/temp.wav").renameTo(new File(PATH_TEMP+"/temp1.wav"));
							}
							if(m_chkFadeINSound.isSelected())
							{
								CL_Audio.fadeIN(new File(PATH_TEMP+"/temp1.wav"), new File(PATH_TEMP+"/temp2.wav"));
							}
							else
							{
								new File(PATH_TEMP+"/temp1.wav").renameTo(new File(PATH_TEMP+"/temp2.wav"));
							}
							if(m_chkFadeOUTSound.isSelected())
							{
								CL_Audio.fadeOUT(new File(PATH_TEMP+"/temp2.wav"), new File(PATH_TEMP+"/temp3.wav"));
							}
							else
							{
								new File(PATH_TEMP+"/temp2.wav").renameTo(new File(PATH_TEMP+"/temp3.wav"));
							}
							try{Thread.sleep(1000);}catch(Exception ex){}
							// When a transcode follows, the merge writes temp4.mov; otherwise it
							// writes the final .mov directly.
							CL_MergeMOVAndWAV merge = null;
							if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
							{
								merge = new CL_MergeMOVAndWAV(PATH_TEMP+"/temp3.mov", PATH_TEMP+"/temp3.wav", PATH_TEMP+"/temp4.mov");
							}
							else
							{
								merge = new CL_MergeMOVAndWAV(PATH_TEMP+"/temp3.mov", PATH_TEMP+"/temp3.wav", m_txtFileNameVideo.getText());
							}
							if(merge.doMerge())
							{
								try{Thread.sleep(3000);}catch(Exception ex){}
								// The parameters are saved only once the merge has succeeded, or
								// in the no-sound path below.
								updateParameters();
								if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") ||
										   m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") ||
										   m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") ||
										   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") ||
										   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") ||
										   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") ||
										   m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
								{
									frame.dispose();
									// The transcode is started from the merged temporary file, and
									// the progress dialog is closed first. No completion message
									// is shown from this method for this path, unlike the .mov
									// path.
									CL_TranscodeVideoAndAudio transcode = new CL_TranscodeVideoAndAudio(PATH_TEMP+"/temp4.mov", m_txtFileNameVideo.getText());
									transcode.start();
								}
								else
								{
									frame.dispose();
									CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
								}
							}
							else
							{ 
								updateParameters();
								frame.dispose();
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							}
							merge = null;
						}
						else
						{
							updateParameters();
							if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv") ||
									   m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
							{
								frame.dispose();
								// Without sound the transcode reads the unmerged temp3.mov
								// produced by CL_JPEGToMOV.
								CL_TranscodeVideoAndAudio transcode = new CL_TranscodeVideoAndAudio(PATH_TEMP+"/temp3.mov", m_txtFileNameVideo.getText());
								transcode.start();
							}
							else
							{
								frame.dispose();
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}
					else
					{
						frame.dispose();
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					// This branch handles swf, the only extension left after the earlier check.
					// Any of the three formats may be used, and only the selected one fills
					// inputFiles.
					if(m_optBMP.isSelected())
					{
						File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
						Arrays.sort(fFiles);
						for(int i=0; i<fFiles.length; i++)
						{
							if(fFiles[i].getName().toLowerCase().endsWith(".bmp"))
							{
								inputFiles.addElement(fFiles[i].getPath());
							}
						}
						if(inputFiles.size()==0)
						{
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(BMP)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						setVisible(false);
						frame.setTitle(SOFTWARE); 
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300,80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null); 
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());
						// Get image size from first image:
						int width = -1;
						int height = -1;
						int k = 0;
						while((width==-1 || height==-1 || k<2) && k<10)
						{
							FileInputStream fis = null;
							try
							{
								fis = new FileInputStream(new File(inputFiles.elementAt(0)));
								BufferedImage bi = ImageIO.read(fis);
								if(bi!=null) width = bi.getWidth();
								if(bi!=null) height = bi.getHeight();
								bi = null;
							}
							catch(IOException ex)
							{
								
							}
							finally
							{
								if(fis!=null)
								{
									try{fis.close();}catch(Exception ex){}
								}
							}
							k++;
						}
						m_txtWidth.setText(width+"");
						m_txtHeight.setText(height+"");
						for(int f=0; f<inputFiles.size(); f++)
						{
							 width = -1;
							 height = -1;
							 k = 0;
							while((width==-1 || height==-1 || k<2) && k<10)
							{
								FileInputStream fis = null;
								try
								{
									fis = new FileInputStream(new File(inputFiles.elementAt(f)));
									BufferedImage bi = ImageIO.read(fis);
									if(bi!=null) width = bi.getWidth();
									if(bi!=null) height = bi.getHeight();
									bi = null;
								}
								catch(IOException ex)
								{
									
								}
								finally
								{
									if(fis!=null)
									{
										try{fis.close();}catch(Exception ex){}
									}
								}
								k++;
							}
							// An unreadable image or one whose size differs from the first stops
							// the build and names the file.
							if(width==-1 || Integer.parseInt(m_txtWidth.getText())!=width || Integer.parseInt(m_txtHeight.getText())!=height)
							{
								m_txtWidth.setBackground(Color.RED);
								m_txtHeight.setBackground(Color.RED);
								frame.dispose();
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang)+" ["+new File(inputFiles.elementAt(f)).getName()+"]"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
					if(m_optJPG.isSelected())
					{
						File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
						Arrays.sort(fFiles);
						for(int i=0; i<fFiles.length; i++)
						{
							if(fFiles[i].getName().toLowerCase().endsWith(".jpg"))
							{
								inputFiles.addElement(fFiles[i].getPath());
							}
						}
						if(inputFiles.size()==0)
						{
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(JPG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						setVisible(false);
						frame.setTitle(SOFTWARE); 
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300,80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null); 
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());
						// Get image size from first image:
						int width = -1;
						int height = -1;
						int k = 0;
						while((width==-1 || height==-1 || k<2) && k<10)
						{
							FileInputStream fis = null;
							try
							{
								fis = new FileInputStream(new File(inputFiles.elementAt(0)));
								BufferedImage bi = ImageIO.read(fis);
								if(bi!=null) width = bi.getWidth();
								if(bi!=null) height = bi.getHeight();
								bi = null;
							}
							catch(IOException ex)
							{
								
							}
							finally
							{
								if(fis!=null)
								{
									try{fis.close();}catch(Exception ex){}
								}
							}
							k++;
						}
						m_txtWidth.setText(width+"");
						m_txtHeight.setText(height+"");
						
						for(int f=0; f<inputFiles.size(); f++)
						{
							width = -1;
							height = -1;
							k = 0;
							while((width==-1 || height==-1 || k<2) && k<10)
							{
								FileInputStream fis = null;
								try
								{
									fis = new FileInputStream(new File(inputFiles.elementAt(f)));
									BufferedImage bi = ImageIO.read(fis);
									if(bi!=null) width = bi.getWidth();
									if(bi!=null) height = bi.getHeight();
									bi = null;
								}
								catch(IOException ex)
								{
									
								}
								finally
								{
									if(fis!=null)
									{
										try{fis.close();}catch(Exception ex){}
									}
								}
								k++;
							}
							if(width==-1 || Integer.parseInt(m_txtWidth.getText())!=width || Integer.parseInt(m_txtHeight.getText())!=height)
							{
								m_txtWidth.setBackground(Color.RED);
								m_txtHeight.setBackground(Color.RED);
								frame.dispose();
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang)+" ["+new File(inputFiles.elementAt(f)).getName()+"]"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
								setVisible(true);
								return;
							}
						}
					}
					if(m_optPNG.isSelected())
					{
						File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
						Arrays.sort(fFiles);
						for(int i=0; i<fFiles.length; i++)
						{
							if(fFiles[i].getName().toLowerCase().endsWith(".png"))
							{
								inputFiles.addElement(fFiles[i].getPath());
							}
						}
						if(inputFiles.size()==0)
						{
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(PNG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						setVisible(false);
						frame.setTitle(SOFTWARE); 
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300,80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null); 
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());
						// Get image size from first image:
						int width = -1;
						int height = -1;
						int k = 0;
						while((width==-1 || height==-1 || k<2) && k<10)
						{
							FileInputStream fis = null;
							try
							{
								fis = new FileInputStream(new File(inputFiles.elementAt(0)));
								BufferedImage bi = ImageIO.read(fis);
								if(bi!=null) width = bi.getWidth();
								if(bi!=null) height = bi.getHeight();
								bi = null;
							}
							catch(IOException ex)
							{
								
							}
							finally
							{
								if(fis!=null)
								{
									try{fis.close();}catch(Exception ex){}
								}
							}
							k++;
						}
						m_txtWidth.setText(width+"");
						m_txtHeight.setText(height+"");
						for(int f=0; f<inputFiles.size(); f++)
						{
							width = -1;
							height = -1;
							k = 0;
							while((width==-1 || height==-1 || k<2) && k<10)
							{
								FileInputStream fis = null;
								try
								{
									fis = new FileInputStream(new File(inputFiles.elementAt(f)));
									BufferedImage bi = ImageIO.read(fis);
									if(bi!=null) width = bi.getWidth();
									if(bi!=null) height = bi.getHeight();
									bi = null;
								}
								catch(IOException ex)
								{
									
								}
								finally
								{
									if(fis!=null)
									{
										try{fis.close();}catch(Exception ex){}
									}
								}
								k++;
							}
							if(width==-1 || Integer.parseInt(m_txtWidth.getText())!=width || Integer.parseInt(m_txtHeight.getText())!=height)
							{
								m_txtWidth.setBackground(Color.RED);
								m_txtHeight.setBackground(Color.RED);
								frame.dispose();
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang)+" ["+new File(inputFiles.elementAt(f)).getName()+"]"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
								setVisible(true);
								return;
							}
						}
					}
					// The swf is built in a fixed order: the first image with the frame rate, then
					// the optional sound, then the remaining images numbered from 2 up. A false
					// result from any step becomes an exception, so all failures share the catch
					// block below.
					CL_SWF swf = new CL_SWF();
					try
					{
						if(!swf.addFirstImage(inputFiles.elementAt(0), frameRate)) throw new Exception();
						if(m_chkSound.isSelected())
						{
							if(m_chkCutSound.isSelected())
							{
								// The sound is cut to the delay times the number of images in the movie.
								CL_Audio.cut(new File(m_txtFileNameSound.getText()), 
										            new File(PATH_TEMP+"/temp1.wav"), 
										            (long)(Float.parseFloat(m_txtRate.getText().replace(",","."))*inputFiles.size()));
							}
							else
							{
								// Without cutting, the sound is copied straight to temp1.wav,
								// skipping the temp.wav stage used in the movie branch.
								CL_File.copy(new File(m_txtFileNameSound.getText()), new File(PATH_TEMP+"/temp1.wav"));
							}
							if(m_chkFadeINSound.isSelected())
							{
								CL_Audio.fadeIN(new File(PATH_TEMP+"/temp1.wav"), new File(PATH_TEMP+"/temp2.wav"));
							}
							else
							{
								new File(PATH_TEMP+"/temp1.wav").renameTo(new File(PATH_TEMP+"/temp2.wav"));
							}
							if(m_chkFadeOUTSound.isSelected())
							{
								CL_Audio.fadeOUT(new File(PATH_TEMP+"/temp2.wav"), new File(PATH_TEMP+"/temp3.wav"));
							}
							else
							{
								new File(PATH_TEMP+"/temp2.wav").renameTo(new File(PATH_TEMP+"/temp3.wav"));
							}
							if(!swf.addSound(PATH_TEMP+"/temp3.wav")) throw new Exception();
						}
						// Frame numbers are the list index plus one, so the second image is frame
						// 2 and the last is frame inputFiles.size().
						for(int i=1; i<inputFiles.size(); i++)
						{
							if(!swf.addImage(inputFiles.elementAt(i), i+1)) throw new Exception();
						}
						// The file is encoded to the chosen path and closed; finally closes it
						// once more after success or failure.
						swf.encode(m_txtFileNameVideo.getText());
						swf.close();
						// The page uses the reference size shown in the fields, which every image
						// was checked against above.
						createHTML(m_txtFileNameVideo.getText(), Integer.parseInt(m_txtWidth.getText()), Integer.parseInt(m_txtHeight.getText()));
						if(m_chkSound.isSelected())
						{
							// The processed sound is also left in the image directory as
							// "_audio.wav".
							CL_File.copy(new File(PATH_TEMP+"/temp3.wav"), new File(m_txtDirectoryImages.getText()+"/_audio.wav"));
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						frame.dispose();
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					finally
					{
						if(swf!=null)
						{
							swf.close();
						}
					}
					// On success the progress dialog closes, the form values are saved and message
					// 41 is shown; the main dialog stays hidden.
					frame.dispose();
					updateParameters();
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
				}
			}		
		}
		else if(e.getSource()==m_btnCancel) // BT Cancel
		{
			// Cancelling hides the dialog and resets the size placeholders without saving the
			// parameters.
			m_txtHeight.setText("???");
			m_txtWidth.setText("???");
			setVisible(false);
		}
	}
	
	/**
	 * Handles only the SELECTED event of a format radio, so the deselect event of the previously
	 * chosen one is ignored. It counts only the selected format and resets the other two, so for a
	 * folder with 5 BMP and 3 JPG files, choosing JPG shows "BMP (0)", "JPG (3)" and "PNG (0)".
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getStateChange() == ItemEvent.SELECTED)
		{
			m_iBMP = 0;
			m_iJPG = 0;
			m_iPNG = 0;
			if(m_optBMP.isSelected())
			{
				File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
				if(fFiles!=null)
				{
					for(int i=0; i<fFiles.length; i++)
					{
						if(fFiles[i].getName().toLowerCase().endsWith(".bmp"))
						{
							m_iBMP++;
						}
					}
				}
				// With no matching file the user is told, and the method returns before the labels
				// and the length are updated, so the count stays 0.
				if(m_iBMP==0)
				{
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(BMP)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else if(m_optJPG.isSelected())
			{
				File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
				if(fFiles!=null)
				{
					for(int i=0; i<fFiles.length; i++)
					{
						if(fFiles[i].getName().toLowerCase().endsWith(".jpg"))
						{
							m_iJPG++;
						}
					}
				}
				if(m_iJPG==0)
				{	
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(JPG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else if(m_optPNG.isSelected())
			{
				File[] fFiles = new File(m_txtDirectoryImages.getText()).listFiles();
				if(fFiles!=null)
				{
					for(int i=0; i<fFiles.length; i++)
					{
						if(fFiles[i].getName().toLowerCase().endsWith(".png"))
						{
							m_iPNG++;
						}
					}
				}
				if(m_iPNG==0)
				{	
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)+"(PNG)"), SOFTWARE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			m_optBMP.setText("BMP ("+m_iBMP+")");
			m_optJPG.setText("JPG ("+m_iJPG+")");
			m_optPNG.setText("PNG ("+m_iPNG+")");
			// The length is recomputed from the new count.
			calcVideoTime();
		}
	}
	
	
	/**
	 * Updates the length label, or the delay field, from the current delay, the counts and the
	 * sound options. Text that cannot be parsed only turns the rate field red. Without sound, or
	 * when the sound is cut, the length is the delay times the image count: "1,00" with 30 images
	 * shows 00:00:30.
	 */
	private void calcVideoTime()
	{
		try
		{
			// This parse only validates the text; the value is parsed again where it is used.
			Float.parseFloat(m_txtRate.getText().replace(",", "."));
		}
		catch(Exception ex)
		{
			m_txtRate.setBackground(Color.RED);
			return;
		}
		if(!m_chkSound.isSelected())
		{
			if(m_optBMP.isSelected()) // BMP
			{
				m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", "."))*m_iBMP)));
			}
			if(m_optJPG.isSelected()) // JPG
			{
				m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", "."))*m_iJPG)));
			}
			if(m_optPNG.isSelected()) // PNG
			{
				m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", "."))*m_iPNG)));
			}
		}
		else
		{
			if(m_chkCutSound.isSelected())
			{
				if(m_optBMP.isSelected()) // BMP
				{
					m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", "."))*m_iBMP)));
				}
				if(m_optJPG.isSelected()) // JPG
				{
					m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", "."))*m_iJPG)));
				}
				if(m_optPNG.isSelected()) // PNG
				{
					m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", "."))*m_iPNG)));
				}
			}
			else
			{
				// With uncut sound the sound sets the length, and the delay is rewritten to spread
				// the images over it: 60 s of sound over 24 images gives 2.5 s per image, shown
				// with a comma. With a count of 0 the delay falls back to 1.
				double durationInSecs = calcWAVDuration();
				m_lblTimeVideo.setText(lTos((long)durationInSecs));
				float fRate = 1;
				if(m_optBMP.isSelected()) // BMP
				{
					if(m_iBMP!=0)
					{
						fRate = (float)(durationInSecs/m_iBMP);
					}
				}
				if(m_optJPG.isSelected()) // JPG
				{
					if(m_iJPG!=0)
					{
						fRate = (float)(durationInSecs/m_iJPG);
					}
				}
				if(m_optPNG.isSelected()) // PNG
				{
					if(m_iPNG!=0)
					{
						fRate = (float)(durationInSecs/m_iPNG);
					}
				}
				
				String sRate = fRate+"";
				// The value is passed to CL_Fcts.maxDigits with 3 before the dot is replaced by
				// the comma the field uses.
				sRate = CL_Fcts.maxDigits(sRate, 3);
				m_txtRate.setText(sRate.replace(".", ","));
				// A value that ends with the decimal comma is completed with "00".
				if(m_txtRate.getText().endsWith(","))
					m_txtRate.setText(m_txtRate.getText()+"00");
				m_txtRate.setBackground(Color.WHITE);
			}
		}
	}
	
	/**
	 * Estimates the duration in seconds of the sound file from its length,
	 * sample rate, sample size and number of channels.
	 */
	private double calcWAVDuration()
	{
		// Only the audio format is read from the stream; the length comes from the whole file
		// size, header included, so the estimate is slightly high.
		AudioInputStream stream = null;
		AudioFormat format = null;
		try 
		{
		    stream = AudioSystem.getAudioInputStream(new File(m_txtFileNameSound.getText()));
		    format = stream.getFormat();
		} 
		catch (Exception e) 
		{
			// A file that is no readable sound is marked red and lasts nothing.
			m_txtFileNameSound.setBackground(Color.RED);
			return 0;
		} 
		finally 
		{
		    if (stream != null) 
		    {
		        try 
		        {
		            stream.close();
		        } 
		        catch (Exception e) {}
		    }
		}
		// The formula divides bytes by bytes per second: 44100 Hz, 16 bit (2.0 bytes, because 8D
		// forces floating division) and 2 channels give 176400 bytes per second, so a
		// 1,764,044-byte file is about 10.0 s.
		double durationInSecs = new File(m_txtFileNameSound.getText()).length()/format.getSampleRate()/(format.getSampleSizeInBits()/8D)/format.getChannels();
		
		return durationInSecs;
	}
	
	/**
	 * Splits a second count into hours, minutes and seconds: 3725 gives 1 h, 2 min and 5 s, shown
	 * as "01:02:05". Hours are not capped, so 100 hours or more show three digits.
	 */
	private String lTos(long totalSeconds)
	{
	   long hours = totalSeconds / 60 / 60;
	   long minutes = (totalSeconds / 60) - (hours * 60);
	   long seconds = totalSeconds - (minutes * 60) - (hours * 60 * 60);
	   return addZero(hours)+":"+addZero(minutes)+":"+addZero(seconds);
	}
	
	/**
	 * Pads values below 10 with a leading zero so each part has at least two digits: 5 becomes
	 * "05", while 42 stays "42".
	 */
	private String addZero(long value)
	{
		if(value < 10)
		{
			return "0"+value;
		}
		else
		{
			return value+"";
		}
	}
}
