/*
 * Walks the first start. Preferences hold no name or licence and a trial begun a day earlier, the
 * three crypto records are emptied, LANG is FR and FIRSTSTART is true. Picking the first language
 * and pressing the button with text 24 must store EN, set FIRSTSTART to false and lead to the
 * licence dialog. On the way, a dialog titled LICENCE.XML must appear and be gone once the licence
 * dialog shows. Windows are found through Window.getWindows, and exits are refused and must stay
 * unrecorded.
 */
package Options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;

import Support.CL_Answers;

import java.awt.Window;
import java.util.Arrays;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CL_StartLangDialogTest
{
	@Test
	void saveStoresTheLanguageAndReachesTheLicenceDialogAfterTheRefusalImage() throws Exception
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.refuseExits();
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		// unregistered, trial running (29 days left: no browser pages), not blocked
		Preferences p = Preferences.userRoot();
		for (String k : new String[] { "CCNAMEKEY", "CCLICENCEKEY", "CCOKKEY", "CCPIRATEKEY" })
			p.remove(k);
		Calendar now = Calendar.getInstance();
		// One day used leaves 29, so the trial is still running.
		p.put("CCKEY", (now.get(Calendar.DAY_OF_YEAR) - 1) + "");
		p.put("CCYEARKEY", now.get(Calendar.YEAR) + "");
		for (String k : new String[] { "CRYPTO_A", "CRYPTO_B", "CRYPTO_C" })
			CL_Licences.set(k, "");
		CL_Parameters.set("LANG", "FR");
		CL_Parameters.set("FIRSTSTART", "true");

		CL_StartLangDialog dialog = new CL_StartLangDialog(new CL_Application());
		SwingUtilities.invokeAndWait(() -> {
			dialog.setVisible(true);
			// The first entry must be English, as the later check of LANG as EN requires.
			CL_Answers.all(dialog, JComboBox.class).get(0).setSelectedIndex(0);
		});
		// invokeLater lets the test thread watch for the windows the press opens.
		SwingUtilities.invokeLater(() -> CL_Answers.button(dialog.getContentPane(), CL_Translations.translateByID(24, "EN")).doClick());

		assertTrue(CL_Answers.waitFor(() -> showing(w -> w instanceof JDialog && "LICENCE.XML".equals(((JDialog) w).getTitle())), 5000));
		// The licence dialog gets the longer wait because it comes only after the LICENCE.XML
		// dialog.
		assertTrue(CL_Answers.waitFor(() -> showing(w -> w instanceof CL_LicenceDialog), 10000));
		assertFalse(showing(w -> w instanceof JDialog && "LICENCE.XML".equals(((JDialog) w).getTitle())));
		assertFalse(dialog.isShowing());
		assertEquals("EN", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertTrue(CL_Answers.exits.isEmpty());
	}

	private static boolean showing(java.util.function.Predicate<Window> _which)
	{
		// Only windows showing on screen count, so disposed or hidden windows still in the list
		// are ignored.
		return Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && _which.test(w));
	}
}
