/*
 * One controller serves every test through its tray icon. It is created over the options-captures
 * folder in full-screen mode, with SHORCUTKEY set beforehand. open clicks a menu item by its
 * translated text and returns the visible window of the asked class. save types repetitions and
 * interval and presses the button with text 24. run double-clicks and waits until the folder holds
 * the expected number of images and the controller is idle. Every run is measured by the folder's
 * file count, so each test reads that count before acting. The shortcut test sends a real F5 key
 * press with xdotool.
 */
package Options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Support.CL_Answers;

import java.awt.Color;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Repetitions, interval and shortcut key, set in their dialogs and used by the captures of one controller. */
class CL_OptionDialogsTest
{
	static final File DIR = new File("options-captures");
	static CL_Controller controller;
	static MouseListener adapter;

	@BeforeAll
	static void start() throws Exception
	{
		// The parameter is set before the controller is built, so the controller starts with it.
		CL_Parameters.set("SHORCUTKEY", "8");
		controller = CL_Answers.controller(DIR, "FULLSCREEN");
		adapter = SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0];
	}

	@Test
	void intervalDialogRefusesOutOfRangeValuesAndARunRepeatsWhatItAccepts() throws Exception
	{
		CL_IntervalDialog dialog = open(33, CL_IntervalDialog.class);
		List<JTextField> fields = CL_Answers.all(dialog, JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			// Pressing the 000 button and hiding the timer window lets the test show that refused
			// values leave the timer hidden.
			CL_Answers.button(dialog.getContentPane(), "000").doClick();
			dialog.getTimer().setVisible(false);
		});
		int before = DIR.list().length;
		// 1001 repetitions and an interval of 0,01 (comma decimal) are both out of range, so both
		// fields turn red and the dialog stays open.
		save(dialog, fields, "1001", "0,01");
		assertEquals(Color.RED, fields.get(0).getBackground());
		assertEquals(Color.RED, fields.get(1).getBackground());
		assertTrue(dialog.isVisible());
		assertFalse(dialog.getTimer().isVisible());
		// After the refused save, a run still adds a single image.
		assertEquals(before + 1, run(before + 1), "the refused values do not reach the controller");

		// Three repetitions add three images: before + 1 from the earlier run plus 3 gives before
		// + 4.
		save(dialog, fields, "3", "0,2");
		assertFalse(dialog.isVisible());
		assertTrue(dialog.getTimer().isVisible());
		assertEquals(before + 4, run(before + 4));
		// Three images 0.2 s apart span two intervals, at least 400 ms on the timer.
		assertTrue(dialog.getTimer().getValue() >= 400, "three images, 0.2 s apart");
	}

	@Test
	void aDoubleClickDuringARunStopsIt() throws Exception
	{
		CL_IntervalDialog dialog = open(33, CL_IntervalDialog.class);
		// Fifty images at 0.2 s would take about 10 s, long enough to stop the run partway.
		save(dialog, CL_Answers.all(dialog, JTextField.class), "50", "0,2");
		int before = DIR.list().length;
		doubleClick();
		assertTrue(CL_Answers.waitFor(() -> DIR.list().length >= before + 2, 5000));
		doubleClick();
		assertTrue(CL_Answers.waitFor(() -> !controller.getWorking(), 2000));
		int after = DIR.list().length;
		// If the count has not changed 500 ms after the controller went idle, the run has really
		// stopped.
		Thread.sleep(500);
		assertEquals(after, DIR.list().length);
		assertTrue(after < before + 10);
	}

	@Test
	void theShortcutKeyChosenInItsDialogStartsACapture() throws Exception
	{
		CL_IntervalDialog interval = open(33, CL_IntervalDialog.class);
		// Zero repetitions and a 1 s interval make the key-started capture expected to write
		// exactly one image.
		save(interval, CL_Answers.all(interval, JTextField.class), "0", "1");
		CL_RedefineShortcutDialog dialog = open(108, CL_RedefineShortcutDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			CL_Answers.all(dialog, JComboBox.class).get(0).setSelectedItem("F5");
			CL_Answers.button(dialog.getContentPane(), CL_Translations.translateByID(24, "EN")).doClick();
		});
		assertEquals("4", CL_Parameters.get("SHORCUTKEY"));
		assertTrue(SystemTray.getSystemTray().getTrayIcons()[0].getToolTip().contains("[F5]"));
		// another key picked, then Cancel pressed or the window closed: the saved key stays
		for (boolean close : new boolean[] { false, true })
		{
			CL_RedefineShortcutDialog again = open(108, CL_RedefineShortcutDialog.class);
			SwingUtilities.invokeAndWait(() -> {
				CL_Answers.all(again, JComboBox.class).get(0).setSelectedItem("F7");
				if (close)
					again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
				else
					CL_Answers.button(again.getContentPane(), CL_Translations.translateByID(32, "EN")).doClick();
			});
			assertFalse(again.isVisible());
			// Whether the dialog is cancelled or closed, getF must still read what the earlier
			// save stored.
			assertEquals(5, again.getF(), close ? "closed" : "cancelled");
		}
		int before = DIR.list().length;
		// A real F5 key press, sent by xdotool, reaches the controller's shortcut rather than a
		// Swing component.
		new ProcessBuilder("xdotool", "key", "F5").start().waitFor();
		assertTrue(CL_Answers.waitFor(() -> DIR.list().length == before + 1 && !controller.getWorking(), 5000));
	}

	/** Double-clicks the icon and waits for the run to end with _files images in the folder; returns their count. */
	static int run(int _files) throws Exception
	{
		doubleClick();
		// The result of waitFor is ignored, so the caller checks the returned count.
		CL_Answers.waitFor(() -> DIR.list().length >= _files && !controller.getWorking(), 10000);
		Thread.sleep(300);
		return DIR.list().length;
	}

	static void save(CL_IntervalDialog _dialog, List<JTextField> _fields, String _repetitions, String _interval) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			_fields.get(0).setText(_repetitions);
			_fields.get(1).setText(_interval);
			CL_Answers.button(_dialog.getContentPane(), CL_Translations.translateByID(24, "EN")).doClick();
		});
	}

	/** Opens a dialog through its item of the icon's menu. */
	static <T extends Window> T open(int _text, Class<T> _class) throws Exception
	{
		JMenuItem item = CL_Answers.item((MenuElement) CL_Answers.field(adapter, "m_popup"), CL_Translations.translateByID(_text, "EN"));
		SwingUtilities.invokeAndWait(item::doClick);
		// The first visible window of the asked class is returned, and if there is none the
		// AssertionError fails the test.
		for (Window w : Window.getWindows())
			if (_class.isInstance(w) && w.isVisible())
				return _class.cast(w);
		throw new AssertionError(_class + " not shown");
	}

	static void doubleClick() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> adapter.mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 0, 0, 2, false, MouseEvent.BUTTON1)));
	}
}
