/*
 * Dialog that edits a repetition count and an interval in seconds and hands both to the
 * controller. Save runs controlsOK, which marks bad fields red, then pushes the values to
 * CL_Controller, hides the dialog and resets and shows the one CL_Timer made in the constructor.
 * Reset restores the defaults and pushes them at once, and Cancel only hides the dialog. Interval
 * text may use a comma as decimal separator, because every read turns ',' into '.' before parsing.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Time.CL_Timer;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_IntervalDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = -6972162174265326230L;
	
	/**
	 * Receives the values on Save and in reset(); must be set before either runs.
	 */
	private CL_Controller m_controller = null;

	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JTextField m_txtRepetitions = null;
	private JTextField m_txtInterval = null;	
	/**
	 * Created once and reused on every Save; getTimer returns this same instance.
	 */
	private CL_Timer m_dlgTimer = null;
	private JButton m_btnReset = null;
	
	/**
	 * CL_IntervalDialog
	 * ========================================================================
	 * @param _controller
	 * ========================================================================
	 */
	public CL_IntervalDialog(CL_Controller _controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		
		// ---------------------------------------------------------------------
		setTitle(CL_Translations.translateByID(33, CL_Application.m_sLang));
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
		pnlDatas.add(CL_AWT.createLabel200(CL_Translations.translateByID(30, CL_Application.m_sLang) + " (1x-1000x)"), c);
		c.gridx = 1;
		c.gridy = 0;
		pnlDatas.add(m_txtRepetitions = CL_AWT.createDecimal40("0", "0"), c);
		c.gridx = 2;
		c.gridy = 0;
		pnlDatas.add(CL_AWT.createLabel50(CL_Translations.translateByID(34, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 1;
		pnlDatas.add(CL_AWT.createLabel200(CL_Translations.translateByID(31, CL_Application.m_sLang) + " (0.05s-120s)"), c);
		c.gridx = 1;
		c.gridy = 1;
		// The default text uses a comma, which every parse converts, so "1,00" reads as 1.0f.
		pnlDatas.add(m_txtInterval = CL_AWT.createDecimal40("0.00", "1,00"), c);	
		c.gridx = 2;
		c.gridy = 1;
		pnlDatas.add(CL_AWT.createLabel50("s"), c);
		
		c.gridx = 1;
		c.gridy = 2;
		getContentPane().add(pnlDatas, BorderLayout.CENTER);
		
		// ---------------------------------------------------------------------
		JPanel pnlButtons = new JPanel();
		// The "000" button calls reset().
		pnlButtons.add(m_btnReset = CL_AWT.createButton120(this, "000"));
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(24, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(32, CL_Application.m_sLang)));	
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		// ---------------------------------------------------------------------
		m_dlgTimer = new CL_Timer();
	
		// ---------------------------------------------------------------------
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Built hidden; the caller shows it.
		setVisible(false);
	}

	/**
	 * controlsOK
	 * ========================================================================
	 * @return boolean
	 * ========================================================================
	 */
	public boolean controlsOK()
	{
		// Both fields are whitened first, so a field fixed since the last failed check loses its
		// red mark. Every check runs even after a failure, so each bad field gets marked.
		boolean ok = true;
		
		m_txtRepetitions.setBackground(Color.WHITE);
		m_txtInterval.setBackground(Color.WHITE);
		
		if (m_txtRepetitions.getText().toString().equals(""))
		{
			m_txtRepetitions.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The accepted range is 0 to 1000 inclusive. Text that is not an integer makes
			// parseInt throw NumberFormatException instead of giving false.
			if (Integer.parseInt(m_txtRepetitions.getText()) > 1000)
			{
				m_txtRepetitions.setBackground(Color.RED);
				ok = false;
			}
			if (Integer.parseInt(m_txtRepetitions.getText()) < 0)
			{
				m_txtRepetitions.setBackground(Color.RED);
				ok = false;
			}
		}
		
		if (m_txtInterval.getText().toString().equals(""))
		{
			m_txtInterval.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The accepted range is 0.05 to 120 inclusive: "0,04" becomes 0.04 and fails, while
			// "120,00" becomes 120.0 and passes, since only values above 120 fail.
			if (Float.parseFloat(m_txtInterval.getText().replace(",", ".")) > 120.f)
			{
				m_txtInterval.setBackground(Color.RED);
				ok = false;
			}
			if (Float.parseFloat(m_txtInterval.getText().replace(",", ".")) < 0.05f)
			{
				m_txtInterval.setBackground(Color.RED);
				ok = false;
			}
		}

		return ok;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
			if (controlsOK())
			{
				// Only reached after controlsOK, so both parses see checked text.
				m_controller.setRepetitions(Integer.parseInt(m_txtRepetitions.getText()));
				m_controller.setInterval(Float.parseFloat(m_txtInterval.getText().replace(",", ".")));
				
				setVisible(false);
				// The timer is reset before it is shown again.
				m_dlgTimer.reset();
				m_dlgTimer.setVisible(true);
			}
		}
		else if (e.getSource() == m_btnReset)
		{
			reset();
		}
		else if (e.getSource() == m_btnCancel)
		{
			setVisible(false);
		}
	}
	
	/**
	 * setRepetitions
	 * ========================================================================
	 * @return nothing
	 * ========================================================================
	 */
	public void setRepetitions(int _r)
	{
		// Writes the number as plain text, e.g. 5 becomes "5".
		m_txtRepetitions.setText(_r + "");
	}

	/**
	 * getRepetitions
	 * ========================================================================
	 * @return int
	 * ========================================================================
	 */
	public int getRepetitions()
	{
		return Integer.parseInt(m_txtRepetitions.getText());
	}


	/**
	 * setInterval
	 * ========================================================================
	 * @return nothing
	 * ========================================================================
	 */
	public void setInterval(int _i)
	{
		// Takes whole seconds only: 2 becomes "2", which getInterval reads back as 2.0f.
		m_txtInterval.setText(_i + "");
	}

	/**
	 * getInterval
	 * ========================================================================
	 * @return float
	 * ========================================================================
	 */
	public float getInterval()
	{
		// No range check runs here; empty or non-numeric text throws NumberFormatException.
		return Float.parseFloat(m_txtInterval.getText().replace(",", "."));
	}
	
	/**
	 * getTimer
	 * ========================================================================
	 * @return CL_Timer
	 * ========================================================================
	 */
	public CL_Timer getTimer()
	{
		return m_dlgTimer;
	}
	
	/**
	 * reset
	 * ========================================================================
	 * @return nothing
	 * ========================================================================
	 */
	public void reset()
	{
		// Defaults are 0 repetitions and 1,00 s.
		m_txtRepetitions.setText("0");
		m_txtInterval.setText("1,00");
		// Applies the defaults to the controller at once, without Save or controlsOK.
		m_controller.setRepetitions(Integer.parseInt(m_txtRepetitions.getText()));
		m_controller.setInterval(Float.parseFloat(m_txtInterval.getText().replace(",", ".")));
	}
}
