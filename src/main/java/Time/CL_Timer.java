package Time;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small window showing the time elapsed since start() (hh:mm:ss) and the count of images. The
 * capture thread calls it too, so the labels are only changed on the Swing thread.
 */
public class CL_Timer extends JDialog implements CL_Constants {
	private static final long serialVersionUID = 4387119265531407766L;

	private JLabel m_lblTime = null;
	private JLabel m_lblCount = null;
	private String m_sImages = null;
	// Moves the clock every second between two captures.
	private Timer m_tmrClock = null;
	private long m_lStart = 0;
	private long m_lStop = 0;
	private boolean m_bRunning = false;
	private int m_iCount = 0;

	public CL_Timer (){
		super ();
		setFont (FONT_ARIAL_PLAIN_13);
		setTitle (SOFTWARE);
		setIconImage (Toolkit.getDefaultToolkit ().getImage (CL_Path.getDefault () + "Images/splashimage.gif"));
		m_sImages = CL_Translations.translateByID (64, CL_Application.m_sLang);
		getContentPane ().add (m_lblTime = CL_AWT.createLabelB24M ("00:00:00"), BorderLayout.CENTER);
		m_lblTime.setHorizontalAlignment (JLabel.CENTER);
		getContentPane ().add (m_lblCount = CL_AWT.createLabel300BC ("0 " + m_sImages), BorderLayout.SOUTH);
		m_tmrClock = new Timer (1000, e -> refresh ());
		setAlwaysOnTop (true);
		setDefaultCloseOperation (HIDE_ON_CLOSE);
		pack ();
		setResizable (false);
		// Bottom right corner, out of the way of most captures.
		Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment ().getMaximumWindowBounds ();
		setLocation (r.x + r.width - getWidth () - 10, r.y + r.height - getHeight () - 10);
		setVisible (false);
	}
	/**
	 * Back to 00:00:00 and no image, stopped.
	 */
	public synchronized void reset (){
		m_lStart = 0;
		m_lStop = 0;
		m_bRunning = false;
		m_iCount = 0;
		refresh ();
	}
	/**
	 * Starts counting the time; a start while running is ignored.
	 */
	public synchronized void start (){
		if (m_bRunning) return;
		m_lStart = System.currentTimeMillis ();
		m_lStop = m_lStart;
		m_bRunning = true;
		SwingUtilities.invokeLater (() -> m_tmrClock.start ());
		refresh ();
	}
	public synchronized void stop (){
		if (m_bRunning) m_lStop = System.currentTimeMillis ();
		m_bRunning = false;
		SwingUtilities.invokeLater (() -> m_tmrClock.stop ());
		refresh ();
	}
	public synchronized void inc (){
		m_iCount++;
	}
	/**
	 * Shows the current time and count.
	 */
	public synchronized void refresh (){
		long l = getValue () / 1000;
		final String sTime = String.format ("%02d:%02d:%02d", l / 3600, l / 60 % 60, l % 60);
		final String sCount = m_iCount + " " + m_sImages;
		SwingUtilities.invokeLater (() -> {
			m_lblTime.setText (sTime);
			m_lblCount.setText (sCount);
		});
	}
	/**
	 * Milliseconds between start() and stop(), or until now while running.
	 */
	public synchronized long getValue (){
		return (m_bRunning ? System.currentTimeMillis () : m_lStop) - m_lStart;
	}
}
