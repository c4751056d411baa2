/*
 * Shows a titled, non-resizable window that paints the static splashImage with the leading part of
 * VERSION drawn over it in white. Code elsewhere must assign splashImage and then set imageLoaded,
 * since paint draws nothing until the flag is true. positionAtCenter sizes and centres the window,
 * and focus changes trigger a repaint.
 */
package Splashscreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen
	extends		JFrame
	implements	CL_Constants
{
				// Members
	private static final long serialVersionUID = -5734243938589578280L;
	public	static	Image		splashImage		= null;
	/**
	 * Both fields are static, so they are shared by every splash window. The image must be
	 * assigned before this flag becomes true.
	 */
	public	static	boolean		imageLoaded		= false;

				/**
						Default constructor.
				*/
	public		CL_SplashScreen()
				{
								setTitle(SOFTWARE);
								setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
								setUndecorated(false);
								setResizable(false);

								// We repaint when gaining or losing the focus
								addWindowFocusListener
								(
												new WindowFocusListener()
												{
																public void windowGainedFocus(WindowEvent event)
																{
																				repaint();
																}

																public void windowLostFocus(WindowEvent event)
																{
																				repaint();
																}
												}
								);
				}

				/**
						Position the splashscreen at the center.
				*/
	public		void	positionAtCenter(int width, int height)
				{
								Toolkit t = Toolkit.getDefaultToolkit();
								Dimension screenSize = t.getScreenSize();
								// For a 1920x1080 screen and a 400x300 window, the bounds start at
								// x=(1920-400)/2=760 and y=(1080-300)/2=390.
								setBounds((screenSize.width - width)/2, (screenSize.height - height)/2, width, height);
				}

				/**
						Splash screen painting.
						
						@param g Reference to the graphics.
				*/
	public		void	paint(Graphics g)
				{
							if (imageLoaded)
							{
												g.drawImage(splashImage, 0, 0, null);
												g.setColor(Color.WHITE);
												g.setFont(FONT_ARIAL_PLAIN_62);
												// Only the text before the first "." is drawn, so
												// "3.2" shows "3"; VERSION must contain a dot. The
												// baseline sits at x=25, y=half the image height
												// plus 20, so a 200-pixel-high image gives y=120.
												g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 25, splashImage.getHeight(null)/2 + 20);
								}

				}

				/**
						Allows to paint directly.
				*/
	public		void	update(Graphics g)
				{
								// Calling paint directly skips the default background clearing.
								paint(g);
				}
				
}
