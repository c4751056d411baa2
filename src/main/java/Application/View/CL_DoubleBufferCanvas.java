package Application.View;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

/**
 * 
 * CL_DoubleBufferCanvas : dessine d'abord dans une image hors ecran, puis affiche cette image
 * 				d'un seul coup, sans effacer le fond (pas de scintillement)
 */
public abstract class CL_DoubleBufferCanvas extends Canvas implements Serializable
{
	private static final long serialVersionUID = 4417960528362016645L;

	/**
	 * Le fond n'est pas efface : l'image hors ecran couvre tout le composant.
	 *
	 * @param g
	 */
	@Override
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Dessin de myPaint dans une image de la taille du canvas, puis de cette image
	 *
	 * @param g
	 */
	@Override
	public void paint(Graphics g)
	{
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}
		Image offscreen = createImage(getWidth(), getHeight());
		Graphics og = offscreen.getGraphics();
		myPaint(og);
		og.dispose();
		g.drawImage(offscreen, 0, 0, this);
	}

	/**
	 * Dessin du contenu, appele dans l'image hors ecran
	 *
	 * @param g
	 */
	public abstract void myPaint(Graphics g);
}// fin CL_DoubleBufferCanvas
