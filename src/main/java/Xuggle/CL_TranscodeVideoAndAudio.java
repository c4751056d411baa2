/*
 * Transcodes the source media file into the destination file on its own thread, while a small
 * progress dialog stays on top. A Xuggler reader decodes the source, and the writer, built from
 * the reader and registered as its listener, encodes each packet. Reading stops at the first
 * non-null error. Both tools are then closed, and the result depends on whether that error was
 * end-of-file: on end-of-file the source file is deleted and a completion message is shown,
 * otherwise an error message is shown. isRunning reports whether run is still going.
 */
package Xuggle;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.xuggle.mediatool.IMediaReader;
import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;
import com.xuggle.xuggler.IError;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CL_TranscodeVideoAndAudio extends Thread implements Runnable, CL_Constants {

	// Variables
	private String sourceUrl = null;
	private String destinationUrl = null;
	/**
	 * Volatile because run writes it and other threads poll it through isRunning.
	 */
	private volatile boolean m_isRunning = false;

	/**
	 * Constructeur
	 */
	public CL_TranscodeVideoAndAudio(String _sourceUrl, String _destinationUrl) {
		sourceUrl = _sourceUrl;
		destinationUrl = _destinationUrl;
	}

	@Override
	public void run(){
		m_isRunning = true;
		final JDialog d = new JDialog();
		d.setTitle(SOFTWARE);
		d.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		d.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(48, CL_Application.m_sLang)+"... 2/2"), BorderLayout.CENTER);
		d.setSize(300,80);
		d.setResizable(false);
		d.setLocationRelativeTo(null);
		d.setAlwaysOnTop(true);
		d.setVisible(true);
		// Paints the dialog at once, so the label shows before the reading loop blocks this
		// thread.
		d.update(d.getGraphics());
		IMediaReader reader = null;
		IMediaWriter writer = null;
		boolean isError = false;
		try{
			reader = ToolFactory.makeReader(sourceUrl);
			reader.setBufferedImageTypeToGenerate(BufferedImage.TYPE_3BYTE_BGR);
			// The writer takes its stream setup from the reader, and as a listener it receives
			// every packet the reader decodes.
			writer = ToolFactory.makeWriter(destinationUrl, reader);
			reader.addListener(writer);
			// readPacket returns null for each packet it reads, so the loop runs until the first
			// non-null error.
			IError error;
			while ((error = reader.readPacket()) == null);
			// Only the end of the file ends the transcode well.
			isError = error.getType() != IError.Type.ERROR_EOF;
		} catch (Exception e){
			isError = true;
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(e.getMessage()), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		} finally{
			try{
				// Each cleanup step has its own try, so a reader or writer still null after an
				// early failure does not stop the closing that follows.
				reader.setCloseOnEofOnly(false);
			} catch (Exception e){
			}
			try{
				writer.setForceInterleave(false);
			} catch (Exception e){
			}
			try{
				// The writer is closed before the reader.
				if (writer != null)
					writer.close();
			} catch (Exception e){
			}
			writer = null;
			try{
				if (reader != null)
					reader.close();
			} catch (Exception e){
			}
			reader = null;
		}
		d.dispose();
		// The source file is deleted only when the whole file was read.
		if (isError)
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		else{
			// Supprimer le fichier source
			if (new File(sourceUrl).exists())
				new File(sourceUrl).delete();
			// Message de fin de traitement
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
		}
		// Cleared only after the dialog is disposed and the final message has been shown.
		m_isRunning = false;
	}
	
	/**
	 * Thread en cours d'execution
	 */
	public boolean isRunning(){
		return m_isRunning;
	}
}
