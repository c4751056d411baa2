/*
 * Tests the trial period kept in user preferences. CCKEY holds the day of year the trial began,
 * CCYEARKEY its year, and CCOKKEY reads BLOCK once the trial has ended or is dated ahead. Each
 * test starts with all six keys removed, exits refused and dialogs answered with OK. Recorder
 * counts calls to initialize, so a press on the demo button can be seen without opening the tray.
 * The demo button's text carries the days left, and that is how each test finds it.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Support.CL_Answers;

import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_TrialTest
{
	/** The real controller, but initialize() only counts instead of opening the tray. */
	static class Recorder extends CL_Controller
	{
		/**
		 * The field is volatile because initialize runs on the EDT while the test thread reads the
		 * count.
		 */
		volatile int initialized = 0;

		@Override
		public void initialize()
		{
			initialized++;
		}
	}

	private final Preferences p = Preferences.userRoot();
	/**
	 * Today and the year are read once when each test instance is made, and the dates the tests
	 * write are derived from them.
	 */
	private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	@BeforeEach
	void freshKeys()
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.refuseExits();
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		// Removing every key makes the next read start a fresh trial.
		for (String k : new String[] { "CCKEY", "CCYEARKEY", "CCOKKEY", "CCPIRATEKEY", "CCNAMEKEY", "CCLICENCEKEY" })
			p.remove(k);
	}

	@Test
	void aFreshTrialHasThirtyDaysAndDemoStartsTheController() throws Exception
	{
		Recorder controller = new Recorder();
		CL_LicenceDialog dialog = new CL_LicenceDialog(controller);
		AbstractButton demo = CL_Answers.button(dialog.getContentPane(), "30 " + CL_Translations.translateByID(23, "EN"));
		assertTrue(demo != null);
		SwingUtilities.invokeAndWait(demo::doClick);
		assertEquals(1, controller.initialized);
		assertTrue(CL_Answers.told.isEmpty() && CL_Answers.exits.isEmpty());
	}

	@Test
	void anExpiredTrialRefusesDemoAndExits() throws Exception
	{
		Calendar start = Calendar.getInstance();
		// Forty days back is past the thirty-day trial, so the button must read "0".
		start.add(Calendar.DAY_OF_YEAR, -40);
		p.put("CCKEY", start.get(Calendar.DAY_OF_YEAR) + "");
		p.put("CCYEARKEY", start.get(Calendar.YEAR) + "");
		Recorder controller = new Recorder();
		CL_LicenceDialog dialog = new CL_LicenceDialog(controller);
		AbstractButton demo = CL_Answers.button(dialog.getContentPane(), "0 " + CL_Translations.translateByID(23, "EN"));
		// invokeLater lets the test thread wait for message 25 and the exit while the press is
		// handled.
		SwingUtilities.invokeLater(demo::doClick);
		assertTrue(CL_Answers.waitTold(CL_Translations.translateByID(25, "EN"), 5000));
		assertTrue(CL_Answers.waitFor(() -> !CL_Answers.exits.isEmpty(), 5000));
		assertEquals(0, controller.initialized);
	}

	@Test
	void aBlockedLicenceIsToldAtStart() throws Exception
	{
		CL_Registry.blockPirate();
		Recorder controller = new Recorder();
		CL_LicenceDialog dialog = new CL_LicenceDialog(controller);
		// With the licence blocked, start must show message 95 and still show the dialog without
		// initializing the controller.
		SwingUtilities.invokeLater(dialog::start);
		assertTrue(CL_Answers.waitTold(CL_Translations.translateByID(95, "EN"), 5000));
		assertTrue(CL_Answers.waitFor(dialog::isShowing, 5000));
		assertEquals(0, controller.initialized);
	}

	@Test
	void theTrialCountsAcrossTheYearChange()
	{
		// begun 20 days ago in last year's numbering (in January: a day of late December)
		p.put("CCYEARKEY", (year - 1) + "");
		// Example: on day 100 the key is 100 + 365 - 20 = 445 in last year's numbering. That
		// counts as 20 days used, leaving 10, and BLOCK must not be written.
		p.put("CCKEY", (today + 365 - 20) + "");
		assertEquals(10, CL_Registry.verifyKEYS());
		assertEquals("", p.get("CCOKKEY", ""));
	}

	@Test
	void anExpiredTrialStaysBlockedWhenTheDatesArePutBack()
	{
		p.put("CCYEARKEY", (year - 1) + "");
		// Today's day in last year means about a year has passed, so 0 days remain and BLOCK is
		// stored.
		p.put("CCKEY", today + "");
		assertEquals(0, CL_Registry.verifyKEYS());
		assertEquals("BLOCK", p.get("CCOKKEY", ""));
		// Putting the year back would look like a trial started today, yet BLOCK keeps the answer
		// at 0.
		p.put("CCYEARKEY", year + "");
		assertEquals(0, CL_Registry.verifyKEYS());
		// a start dated in the future (clock put back) is refused as well
		p.remove("CCOKKEY");
		// With BLOCK removed, a start dated next year must still give 0 and write BLOCK again.
		p.put("CCYEARKEY", (year + 1) + "");
		assertEquals(0, CL_Registry.verifyKEYS());
		assertEquals("BLOCK", p.get("CCOKKEY", ""));
	}
}
