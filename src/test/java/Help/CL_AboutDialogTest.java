/*
 * Opens the about dialog with no name or licence stored in user preferences and reads the labels
 * of the window built on the EDT. It checks the version line, a user line with nothing after its
 * caption, and that the button with text 101 is disabled. Exits are refused and recorded, so the
 * test also asserts that none was attempted.
 */
package Help;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Support.CL_Answers;

import java.util.List;
import java.util.stream.Collectors;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CL_AboutDialogTest
{
	@Test
	void showsTheVersionAndNoUserAndNoUninstallWhileUnregistered() throws Exception
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.refuseExits();
		CL_Answers.reply(0, null);
		// Removing both keys leaves the application unregistered.
		Preferences.userRoot().remove("CCNAMEKEY");
		Preferences.userRoot().remove("CCLICENCEKEY");
		CL_AboutDialog about = new CL_AboutDialog();
		SwingUtilities.invokeAndWait(() -> {
			about.initialize();
			about.setVisible(true);
		});
		assertTrue(about.isShowing());
		List<String> labels = CL_Answers.all(about, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
		assertTrue(labels.contains(CL_Translations.translateByID(85, "EN") + " " + CL_Constants.VERSION), labels.toString());
		// The trailing space with no name after it is how an empty user shows.
		assertTrue(labels.contains(CL_Translations.translateByID(87, "EN") + " "), labels.toString());
		assertFalse(CL_Answers.button(about.getContentPane(), CL_Translations.translateByID(101, "EN")).isEnabled());
		assertTrue(CL_Answers.exits.isEmpty());
	}
}
