/*
 * Dialog that chooses the shortcut key from F1 to F12 and PRINTSCREEN and keeps the zero-based
 * combo index as text in the SHORCUTKEY parameter. The combo is loaded from that parameter when
 * the dialog is built, and again on Cancel or on closing. Save writes the index back and then
 * calls the controller's setTextF. getF gives the selected position plus one.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * CL_RedefineShortcutDialog
 */
public class CL_RedefineShortcutDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = -6972162174265326230L;
	
	// ===========================================================================
	private CL_Controller m_controller;
	
	// ===========================================================================
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	/**
	 * Index order follows the keys array: 0 is F1, 11 is F12, 12 is PRINTSCREEN.
	 */
	private JComboBox<String> m_cboKeys = null;
	
	/**
	 * CL_RedefineShortcutDialog
	 * ========================================================================
	 * @param _controller
	 * ========================================================================
	 */
	public CL_RedefineShortcutDialog(CL_Controller _controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		
		// ---------------------------------------------------------------------
		setTitle(SOFTWARE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		
		// ---------------------------------------------------------------------
		m_controller = _controller;
		
		JPanel pnlDatas = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;
		
		c.gridx = 0;
		c.gridy = 0;
		pnlDatas.add(CL_AWT.createLabel200(CL_Translations.translateByID(108, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 0;
		// Stored indexes and getF depend on each key's position, so reordering this array changes
		// which key a saved index selects.
		String[] keys = { "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12", "PRINTSCREEN" };
		pnlDatas.add(m_cboKeys = CL_AWT.createCombo200B24(keys), c);
		
		getContentPane().add(pnlDatas, BorderLayout.CENTER);
		
		// ---------------------------------------------------------------------
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(24, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(32, CL_Application.m_sLang)));	
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		// Needs m_cboKeys filled first, since it selects by index.
		restoreParameters();
		// Closing the window discards the choice, as Cancel does.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				restoreParameters();
			}
		});
		
		// ---------------------------------------------------------------------
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Built hidden; the caller shows it.
		setVisible(false);
	}
	
	
	/**
	 * restoreParameters
	 * ========================================================================
	 */
	private void restoreParameters()
	{
		// SHORCUTKEY must hold an integer, or parseInt throws NumberFormatException;
		// setSelectedIndex throws IllegalArgumentException for values outside -1 to 12.
		m_cboKeys.setSelectedIndex(Integer.parseInt(CL_Parameters.get("SHORCUTKEY")));
	}
	
	/**
	 * saveParameters
	 * ========================================================================
	 */
	private void saveParameters()
	{
		// Stores the zero-based index: choosing F3 saves "2", which getF turns into 3.
		CL_Parameters.set("SHORCUTKEY", m_cboKeys.getSelectedIndex() + "");
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
			saveParameters();
			
			// setTextF runs only after the new index is in the parameters.
			m_controller.setTextF();
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel)
		{
			// The combo goes back to the saved key.
			restoreParameters();
			setVisible(false);
		}
	}
	
	
	/**
	 * getF
	 * ========================================================================
	 * @return int
	 * ========================================================================
	 */
	public int getF()
	{
		// This reads the combo, which Cancel and closing set back to the saved parameter.
		return m_cboKeys.getSelectedIndex() + 1;
	}

}
