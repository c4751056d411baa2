package Webcam;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel that paints the last webcam image it was given.
 */
public class CL_WebcamPanel extends JPanel {
	private static final long serialVersionUID = 2786419011925561137L;
	private BufferedImage					m_bi			= null;		// Image affichee

	/**
	 * Charger une image puis la redessiner
	 * @param _bi image a afficher, ou null
	 */
	public void loadImage(BufferedImage _bi){
		m_bi = _bi;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		if (m_bi != null)
			g.drawImage(m_bi, 0, 0, null);
	}
}
