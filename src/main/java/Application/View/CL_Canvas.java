package Application.View;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Elrovia.CL_Rectangle;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputAdapter;

/**
 * 
 * CL_Canvas : Gere le dessin d'un element, la prise d'image, et les lancements des 
 * 				commandes sur les boutons(Clique de souris) puis lance les methodes du controller  
 */
public class CL_Canvas extends CL_DoubleBufferCanvas implements CL_Constants
{
	private static final long serialVersionUID = -2487133436998753756L;

	/**
	 * Controller
	 */
	private CL_Controller m_controller = null;
	/**
	 * Element temporaire
	 */
	private CL_Rectangle tempElement = null;
	/**
	 * Image de l'ecran complet
	 */
	private BufferedImage image = null;
	/**
	 * Largeur et longueur du cadre
	 */
	private String[] m_sSizes = new String[2];
	/**
	 * point de debut, de fin
	 */
	private Point debut = null;
	private Point dernier = null;
	/**
	 * Boolean, indique si on a pris une image et draw un cadre
	 */
	private boolean isEnd = false;

	/**
	 * Constructeur : ajout des listeners, taille du canvas identique a celle de l'ecran 
	 *
	 * @param _controller 
	 */
	public CL_Canvas(CL_Controller _controller)
	{
		// on rentre le controller de l'application
		m_controller = _controller;

		MouseHandler handler = new MouseHandler();
		// on commence par enregistrer le gestionnaire d'evenement Souris
		addMouseListener(handler);
		addMouseMotionListener(handler);

		// on definit la taille du composant Canvas => celle de l'ecran, car on va dessiner
		// sur tout l'ecran
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
	}

	/**
	 * Capture de l'image.
	 *
	 */
	public void captureImage()
	{
		// Resetting isEnd re-enables mouseMoved, and dernier gets a fresh Point because frame mode
		// writes dernier.x and dernier.y directly.
		tempElement = null;
		isEnd = false;
		debut = new Point();
		dernier = new Point();
		// on recupere les dimensions du cadre a partir du champ texte de la
		// fenetre parametres
		m_sSizes = CL_Parameters.get("FORMATCADRE").toLowerCase().split("x");

		try
		{
			// If the capture throws, the exception is ignored and image keeps whatever it held
			// before.
			image = new Robot().createScreenCapture(new Rectangle(Toolkit
					.getDefaultToolkit().getScreenSize()));
		}
		catch (HeadlessException e)
		{
		}
		catch (AWTException e)
		{
		}
	}

	/**
	 * 
	 * MouseHandler : DEclenche les actions suivant le mecanisme (MouseListener)
	 */
	class MouseHandler extends MouseInputAdapter
	{
		/**
		 * Graphics2D
		 */
		private Graphics2D g2D = null;

		/**
		 * detection d'un clic sur la souris
		 *
		 * @param e
		 */
		@Override
		public void mousePressed(MouseEvent e)
		{
			// si permis, on definit une nouvelle forme (on dessine faiblement)
			if (e.isPopupTrigger() == false)
			{
				if (m_controller
						.getSelectionScreenState()
						|| m_controller
								.getCadreScreenState())
				{
					debut = e.getPoint();
					int modifier = e.getModifiers();
					// Only the left button starts a drawing context.
					if ((modifier & InputEvent.BUTTON1_MASK) != 0)
					{
						g2D = (Graphics2D) getGraphics();
						// XOR mode means drawing the same outline twice erases it, so the live
						// rectangle never damages the screenshot.
						g2D.setXORMode(getBackground());
					}
				}
			}
		}

		/**
		 * Definition du dernier point et ajout de la selection 
		 *
		 * @param e
		 */
		@Override
		public void mouseDragged(MouseEvent e)
		{
			if (e.isPopupTrigger() == false && m_controller
					.getSelectionScreenState())
			{
				dernier = e.getPoint();
				int modifier = e.getModifiers();
				if ((modifier & InputEvent.BUTTON1_MASK) != 0)
				{
					// on cree une nouvelle forme
					if (tempElement == null)
					{
						tempElement = createElement(debut, dernier);
					}
					else
					{
						// Redrawing the old outline in XOR mode erases it before the rectangle is
						// moved to the new corner.
						tempElement.draw(g2D);
						tempElement.modify(debut, dernier);
					}

					tempElement.draw(g2D);
					invalidate();
					repaint();
				}
			}
		}

		/**
		 * Lancement du thread de la sauvegarde de la selection
		 *
		 * @param e
		 */
		@Override
		public void mouseReleased(MouseEvent e)
		{
			if (!e.isPopupTrigger() && m_controller.getSelectionScreenState())
			{
				// Once isEnd is true, mouseMoved stops moving debut until captureImage runs again.
				isEnd = true;
				if (tempElement != null)
				{
					// repaint only runs after this handler returns on the event thread, so it sees
					// tempElement and debut null and draws the bare screenshot.
					tempElement = null;
				}
				invalidate();
				repaint();
				if (g2D != null)
				{
					g2D.dispose();
					g2D = null;
				}
				// The thread keeps its own references to both Points, so nulling the fields below
				// does not affect it.
				new ThreadSuiteSelection(debut, dernier).start();
				dernier = null;
				debut = null;
			}
		}
		
		/**
		 * 
		 * ThreadSuiteSelection : Transmet la selection au controller puis lance la sauvegarde
		 */
		class ThreadSuiteSelection extends Thread
		{
			/**
			 * Point1 et Point2 + constructeur
			 */
			private Point p1 = null;
			private Point p2 = null;
			ThreadSuiteSelection(Point _p1, Point _p2)
			{
				p1 = _p1;
				p2 = _p2;
			}

			@Override
			public void run()
			{
				try
				{
					// Waits 250 ms before handing the points to the controller; an interruption
					// only shortens the wait.
					Thread.sleep(250);
				}
				catch (Exception e)
				{
				}
				// recupere les parametres debut et dernier : les coordonnees données par la souris
				// via le controller
				m_controller.setP1(p1);
				m_controller.setP2(p2);
				// false -> Prise simple photo , true -> multi-photo
				if (m_controller.getCreateVideo() == false)
				{
					m_controller.saveSelectionSuite();
				}
				else
				{
					m_controller.saveSelectionSuite2();
				}
			}// Fin Run
		}

		/**
		 * 
		 * ThreadSuiteCadre: Transmet le cadre au controller puis lance la sauvegarde
		 */
		class ThreadSuiteCadre extends Thread
		{
			/**
			 * Point1, Point2 + constructeur
			 */
			private Point p1 = null;
			private Point p2 = null;
			ThreadSuiteCadre(Point _p1, Point _p2)
			{
				p1 = _p1;
				p2 = _p2;
			}

			@Override
			public void run()
			{
				try
				{
					Thread.sleep(250);
				}
				catch(Exception e){}
					m_controller.setP1(p1);
					m_controller.setP2(p2);
					if (m_controller.getCreateVideo() == false)
					{
						m_controller.saveCadreSuite();
					}
					else
					{
						m_controller.saveCadreSuite2();
					}
			}// Fin Run
		}

		/**
		 * Sauvegarde du cadre
		 *
		 * @param e
		 */
		@Override
		public void mouseClicked(MouseEvent e)
		{
			if (e.isPopupTrigger() == false && m_controller
					.getCadreScreenState())
			{
				{
					// A frame is placed by a single click, using the debut and dernier that
					// mouseMoved computed.
					isEnd = true;
					if (tempElement != null)
					{
						tempElement = null;
					}
					invalidate();
					repaint();
					if (g2D != null)
					{
						g2D.dispose();
						g2D = null;
					}
					new ThreadSuiteCadre(debut, dernier).start();
					dernier = null;
					debut = null;
				}

			}
		}

		/**
		 * deplacement de la souris (sans drag)
		 *
		 * @param e
		 */
		@Override
		public void mouseMoved(MouseEvent e)
		{
			if (e.isPopupTrigger() == false && !isEnd)
			{
				if (m_controller.getSelectionScreenState())
				{
					// In selection mode the cursor is only tracked; with dernier null, myPaint
					// shows the coordinates alone.
					debut = e.getPoint();
					dernier = null;
					invalidate();
					repaint();
				}
				else if (m_controller
						.getCadreScreenState())
				{
					// The outline starts one pixel up-left of the cursor.
					debut = e.getPoint();
					debut.x = debut.x - 1;
					debut.y= debut.y - 1;
					// The size comes from FORMATCADRE as "<w>x<h>". For a cursor at (100,50) and
					// "640x480", debut is (99,49) and dernier is (742,532). A value without two
					// integers makes parseInt or the index throw here.
					dernier.x = debut.x + 1 + Integer.parseInt(m_sSizes[0]) + 2;
					dernier.y = debut.y + 1 + Integer.parseInt(m_sSizes[1]) + 2;
					tempElement = createElement(debut, dernier);
					invalidate();
					repaint();
				}
			}
		}
	}

	/**
	 * creation d'un element rectangle
	 * @param debut
	 * @param fin
	 * @return le Rectangle
	 */
	public CL_Rectangle createElement(Point debut, Point fin)
	{
		// White wins over black; magenta is the fallback.
		if (m_controller.getDrawWhiteState())
		{
			return new CL_Rectangle(debut, fin, Color.WHITE);
		}
		else if (m_controller.getDrawBlackState())
		{
			return new CL_Rectangle(debut, fin, Color.BLACK);
		}
		else
		{
			return new CL_Rectangle(debut, fin, Color.MAGENTA);
		}
	}

	/**
	 * affichage des differents element (image, rectangle et textes)
	 *
	 * @param g
	 */
	@Override
	public void myPaint(Graphics g)
	{
		Graphics2D g2D = (Graphics2D) g;
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		g2D.drawImage(image, 0, 0, (int) dim.getWidth(), (int) dim.getHeight(),
				this);
		// If several states are set, the last test wins: magenta over black over white. This
		// colour applies to the text below.
		if (m_controller.getDrawWhiteState())
		{
			g2D.setColor(Color.WHITE);
		}
		if (m_controller.getDrawBlackState())
		{
			g2D.setColor(Color.BLACK);
		}
		if (m_controller.getDrawMagentaState())
		{
			g2D.setColor(Color.MAGENTA);
		}

		if (tempElement != null)
		{
			tempElement.draw(g2D);
			if (m_controller
					.getSelectionScreenState())
			{
				if (debut != null && dernier != null)
				{
					// Each branch anchors the text 4 px above the rectangle's top-left corner,
					// whatever the drag direction. Dragging (10,10) to (110,60) shows "x=11, y=11,
					// 98x48".
					if ((debut.x >= dernier.x) && (debut.y >= dernier.y))
					{
						g2D.drawString("x=" + (debut.x + 1) + ", y="
								+ (debut.y + 1) + ", "
								+ (Math.abs(dernier.x - debut.x) - 2) + "x"
								+ (Math.abs(dernier.y - debut.y) - 2), dernier.x
								+ 1, dernier.y + 1 - 5);
					}
					else if (debut.x >= dernier.x && debut.y < dernier.y)
					{
						g2D.drawString("x=" + (debut.x + 1) + ", y="
								+ (debut.y + 1) + ", "
								+ (Math.abs(dernier.x - debut.x) - 2) + "x"
								+ (Math.abs(dernier.y - debut.y) - 2), dernier.x
								+ 1, debut.y + 1 - 5);
					}
					else if (debut.x < dernier.x && debut.y >= dernier.y)
					{
						g2D.drawString("x=" + (debut.x + 1) + ", y="
								+ (debut.y + 1) + ", "
								+ (Math.abs(dernier.x - debut.x) - 2) + "x"
								+ (Math.abs(dernier.y - debut.y) - 2), debut.x
								+ 1, dernier.y + 1 - 5);
					}
					else if (debut.x < dernier.x && debut.y < dernier.y)
					{
						g2D.drawString("x=" + (debut.x + 1) + ", y="
								+ (debut.y + 1) + ", "
								+ (Math.abs(dernier.x - debut.x) - 2) + "x"
								+ (Math.abs(dernier.y - debut.y) - 2), debut.x
								+ 1, debut.y + 1 - 5);
					}
				}
			}
			else if (m_controller
					.getCadreScreenState())
			{
				if (debut != null)
				{
					// debut is one pixel up-left of the cursor, so the x and y shown are the
					// cursor position, followed by the configured size.
					g2D.drawString("x=" + (debut.x + 1) + ", y="
							+ (debut.y + 1) + ", "
							+ Integer.parseInt(m_sSizes[0]) + "x"
							+ Integer.parseInt(m_sSizes[1]), debut.x, debut.y
							- 5);
				}
			}
		}
		else
		{
			if (debut != null)
			{
				// With no rectangle, only the raw cursor position is shown next to the cursor.
				g2D.drawString("x=" + debut.x + ", y=" + debut.y, debut.x,
						debut.y);
			}
		}
	}
}// fin CL_Canvas
