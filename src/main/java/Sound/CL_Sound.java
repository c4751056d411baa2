/*
 * Records audio from the system's capture line into the file temp.wav under PATH_TEMP, on a
 * low-priority background thread. startSound launches the thread only when no recording is
 * running. The thread opens a TargetDataLine in the format from getAudioFormat and streams it to
 * the file. The write ends once stopSound stops and closes that shared line from another thread.
 * On failure an error dialog appears and m_hasNotSound is set.
 */
package Sound;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CL_Sound
	extends		JFrame	
	implements	CL_Constants
{
    // Members
	public	static final long serialVersionUID = -10419193344196380L;
	/**
	 * Set to this instance by the constructor.
	 */
	public 		CL_Sound 				m_this =					null;
	/**
	 * This line is written by the recording thread and read by stopSound, and stays null until a
	 * recording opens it.
	 */
	private 	TargetDataLine 			targetDataLine =			null;
	public		int						count =						0;
	public		int						m_iCount =					0;
	public 		FileOutputStream 		fileOutputStream =			null;
	public 		File 					m_filTemp =					null;

	public		boolean					m_bAlive =					false;
	public		boolean					m_hasNotSound =			 	false;
	/**
	 * This field is volatile so that callers of startSound see the value the recording thread
	 * writes in its finally block.
	 */
	public 		volatile boolean 		m_isSoundWorking =		 	false;
	public		int						m_iToFinishConv =		 	0;
	public		long					m_lStart =					0;

				/**
						Default constructor.
				*/
    public	CL_Sound()
			{
    	super();

								// Set properties
								setFont(FONT_ARIAL_PLAIN_13);
								setTitle(SOFTWARE);
								setIconImage(Toolkit.getDefaultToolkit ().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

								
									m_this =					this;
								}

				/**
						Start sound
				*/
	public	void		startSound()
			{
								// The flag is set before the thread starts, so a second call is
								// refused at once.
								if(!m_isSoundWorking)
								{
										m_isSoundWorking = true;
										new soundThread().start();
								}
			}

				/**
						Stop sound
				*/
	public	void		stopSound()
			{
								// Calling this before any recording does nothing. Stopping and
								// closing the line ends its stream, which lets AudioSystem.write
								// return and finish the file.
								if(targetDataLine!=null)
										if(targetDataLine.isOpen()) { targetDataLine.stop(); targetDataLine.close(); }
			}

				/**
						Thread to record sound
				*/
	class soundThread extends Thread
		{
				public soundThread()
				{
					super();
					setPriority(MIN_PRIORITY);
				}

				public void run()
				{
										m_isSoundWorking = true;

										try
										{
											DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, getAudioFormat());
											targetDataLine = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
											targetDataLine.open(getAudioFormat());
											targetDataLine.start();
											AudioInputStream ais = new AudioInputStream(targetDataLine);
											// This call blocks until the line's stream ends, and
											// each recording overwrites the same temp.wav.
											AudioSystem.write(ais, AudioFileFormat.Type.WAVE, new File(PATH_TEMP + "/temp.wav"));
				}
				catch (Exception e)
				{
					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(e.getMessage()), SOFTWARE, JOptionPane.ERROR_MESSAGE);
					m_hasNotSound = true;
				}
				finally
				{
										// The flag is cleared whether recording succeeded or
										// failed, so startSound can begin a new recording
										// afterwards.
										m_isSoundWorking = false;
				}
										}
			}

				/**
						Obtain working audio format
				*/
	public	AudioFormat		getAudioFormat()
			{
								// Signed 16-bit big-endian PCM, stereo, at 44100 frames per
								// second. Each frame is 2 channels × 2 bytes = 4 bytes, so a
								// second of recording takes 176400 bytes.
								return new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, true);
			}
}
