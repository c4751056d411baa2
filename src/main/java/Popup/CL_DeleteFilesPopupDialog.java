package Popup;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Delete;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that asks whether to delete the image files in the DIRECTORY parameter and
 * remembers the "always" choice.
 */
public class CL_DeleteFilesPopupDialog
	extends		JDialog
	implements	CL_Constants, ActionListener, Serializable
{
				// Members
	private		static final long serialVersionUID = -6972162174265326230L;
	private		JButton				m_btnYes = null;
	private		JButton				m_btnNo = null;
	private		JCheckBox			m_chkAlways = null;

				/**
						Main constructor.
						
						@param _controller Reference to the application controller.
						@param _iBMP Counter for the bmp extension.
						@param _iJPG Counter for the jpg extension.
						@param _iGIF Counter for the gif extension.
						@param _iPNG Counter for the png extension.
				*/
	public		CL_DeleteFilesPopupDialog(final CL_Controller _controller, int _iBMP, int _iJPG, int _iGIF, int _iPNG)
				{
								// Set properties
								setModal(true);
								setFont(FONT_ARIAL_PLAIN_13);
								setTitle(CL_Translations.translateByID(67, CL_Application.m_sLang));
								setIconImage(Toolkit.getDefaultToolkit ().getImage(CL_Path.getDefault()+ "Images/splashimage.gif"));

								// Create another panel
								JPanel pnlDatas = new JPanel();
								pnlDatas.setLayout(new GridBagLayout());

								// Set layout constraints
								GridBagConstraints c = new GridBagConstraints();
								c.fill = GridBagConstraints.NONE;
								c.ipadx = 10;
								c.ipady = 10;

								// Prompt information message
								c.gridx = 0;
								c.gridy = 0;
								// The counts are shown in the order BMP, JPG, GIF, PNG, matching
								// _iBMP to _iPNG.
								pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(68, CL_Application.m_sLang) + " - BMP(" + _iBMP + "), JPG(" + _iJPG + "), GIF(" + _iGIF + "), PNG(" + _iPNG + ")"), c);

								// Prompt directory name
								c.gridx = 0;
								c.gridy = 1;
								pnlDatas.add(CL_AWT.createLabelBLUE(CL_Parameters.get("DIRECTORY")), c);

								// Check box
								c.gridx = 0;
								c.gridy = 2;
								pnlDatas.add(m_chkAlways = CL_AWT.createCheckBoxR(CL_Translations.translateByID(52, CL_Application.m_sLang)), c);
								m_chkAlways.addItemListener(
									new ItemListener()
									{
										// While the box is checked, No is disabled, so only Yes
										// can be pressed from the buttons.
										public void itemStateChanged(ItemEvent event)
										{
											// Disable/enable the no button
											m_btnNo.setEnabled(!m_chkAlways.isSelected());
										}
									}
								);

								// Get content pane
								getContentPane().add(pnlDatas, BorderLayout.CENTER);

								// Create another panel
								JPanel pnlButtons = new JPanel();

								// Add buttons
								pnlButtons.add(m_btnYes = CL_AWT.createButton120(this, CL_Translations.translateByID(53, CL_Application.m_sLang)));
								pnlButtons.add(m_btnNo = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));

								// Get content pane
								getContentPane().add(pnlButtons, BorderLayout.SOUTH);

								// Restore user preferences
								restoreParameters();

								// Some adjustements 
								pack();
								setResizable(false);
								setLocationRelativeTo(null);
								// Built hidden; since the dialog is modal, the caller's
								// setVisible(true) blocks until Yes or No hides it again.
								setVisible(false);
				}

				/**
						Restore the parameters of the program.
				*/
	private		void restoreParameters()
				{
								// This runs after the buttons exist, because checking the box
								// fires the listener, which uses m_btnNo. A missing value or
								// anything other than "true" (ignoring case) leaves the box
								// unchecked.
								m_chkAlways.setSelected(Boolean.parseBoolean(CL_Parameters.get("ALWAYSDELETE")));
				}

				/**
						Update information the parameters of the program.
				*/
	private		void updateParameters()
				{
								// Stored as "true" or "false", which restoreParameters reads back.
								CL_Parameters.set("ALWAYSDELETE", m_chkAlways.isSelected() + "");
				}

				/**
						Invoked when an action occurs.
				*/
	public void actionPerformed(ActionEvent e)
	{
				// Only Yes saves the checkbox state; No leaves the stored ALWAYSDELETE value
				// unchanged.
				if (e.getSource() == m_btnYes)
				{
								// Update parameters
								updateParameters();

								// Get directory name and delete the image files in it
								String strDirectory = CL_Parameters.get("DIRECTORY");
								// The directory is joined with "/" before each extension is
								// removed. COUNTER is reset only after all four deletions.
								CL_Delete.deleteFilesWithExtension(strDirectory + "/", ".jpg");
								CL_Delete.deleteFilesWithExtension(strDirectory + "/", ".gif");
								CL_Delete.deleteFilesWithExtension(strDirectory + "/", ".png");
								CL_Delete.deleteFilesWithExtension(strDirectory + "/", ".bmp");

								// Reset the counter
								CL_Parameters.set("COUNTER", "0");
								
								// Hide the dialog
								setVisible(false);
				}
				else if (e.getSource() == m_btnNo)
								setVisible(false); 
	}
}
