/*
 * Types a user and a code into a licence dialog built around a fresh controller and presses the
 * button with text 24 each time. With only the user filled in, the press must show no message.
 * With both filled in, the wrong pair must bring message 84, cause no exit and leave no stored
 * name.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Support.CL_Answers;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CL_LicenceDialogTest
{
	@Test
	void aWrongUserAndCodeAreRefusedAndAnEmptyFieldDoesNothing() throws Exception
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.refuseExits();
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		// The first text field holds the user and the second holds the code.
		CL_LicenceDialog dialog = new CL_LicenceDialog(new CL_Controller());
		List<JTextField> fields = CL_Answers.all(dialog, JTextField.class);

		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText("CC5-SOMEONE-2024");
			CL_Answers.button(dialog.getContentPane(), CL_Translations.translateByID(24, "EN")).doClick();
		});
		// The pause gives a message time to appear before the test asserts that none did.
		Thread.sleep(300);
		assertTrue(CL_Answers.told.isEmpty());

		SwingUtilities.invokeAndWait(() -> {
			fields.get(1).setText("AAAA-BBBB-CCCC-DDDD");
			CL_Answers.button(dialog.getContentPane(), CL_Translations.translateByID(24, "EN")).doClick();
		});
		assertTrue(CL_Answers.waitTold(CL_Translations.translateByID(84, "EN"), 5000));
		assertTrue(CL_Answers.exits.isEmpty());
		// The refused pair must not have been stored, so the stored name must read as empty.
		assertEquals("", CL_RegistryUser.getName());
	}
}
