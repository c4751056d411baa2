package Application.View;

import Application.Controller.CL_Controller;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * 
 * CL_MouseAdapter : control le deplacement et le clique du curseur de la souris puis affiche
 * 					le resultat par l'appel des methodes du controller
 */
public class CL_MouseAdapter extends MouseInputAdapter
{
	/**
	 * controller
	 */
	private CL_Controller m_controller = null;
	/**
	 * popup
	 */
	private JPopupMenu m_popup = null;

	/**
	 * Constructeur : initialise les champs
	 * 
	 * @param _controller
	 * @param _popup
	 */
	public CL_MouseAdapter(CL_Controller _controller, JPopupMenu _popup)
	{
		super();
		m_controller = _controller;
		m_popup = _popup;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger() == false)
		{
			// A double-click acts only when no video sequence is being created.
			if (e.getClickCount() == 2 && !m_controller.getCreateSuiteVideo())
			{
				// When idle, a double-click resets the controller and starts every selected
				// capture mode; while working, it stops the capture instead.
				if (!m_controller.getWorking())
				{
					m_controller.reset();
					if (m_controller.getSelectionScreenState())
					{
						m_controller.saveSelection();
					}
					if (m_controller.getCadreScreenState())
					{
						m_controller.saveCadre();
					}
					if (m_controller.getFullScreenState())
					{
						m_controller.saveFullImage();
					}
					if (m_controller.getActiveWindowState())
					{
						m_controller.saveActiveWindow();
					}
				}
				else
				{
					m_controller.stopCapture();
				}
				// The message is cleared in both cases.
				m_controller.setMessage("");
			}

		}
		else
		{
			mouseReleased(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Some platforms report the popup trigger on release, others (X11) on press, which hands
		// it on here; the popup is shown only while the controller is idle.
		if (!m_controller.getWorking() && e.isPopupTrigger())
		{
			// The popup's bottom edge is placed at the cursor, in screen coordinates.
			m_popup.setLocation(e.getXOnScreen(), e.getYOnScreen() - m_popup.getHeight());
			m_popup.setInvoker(m_popup);
			m_popup.setVisible(true);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

}// Fin CL_MouseAdapter
