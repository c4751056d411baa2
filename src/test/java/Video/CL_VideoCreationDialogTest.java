/*
 * Records real screen videos through the program's tray icon. CL_Answers.controller starts a
 * controller in full-screen capture, and create() fills the controller's video dialog and presses
 * Create until video mode is armed. record() double-clicks the tray icon, waits for recording to
 * start, lets 1.5 s pass and double-clicks again. probe() runs ffprobe on the movie. A frame size,
 * an existing file and an unreadable frame are then each refused. create(Window), probe() and tr()
 * are also used by the other dialog tests in this package.
 */
package Video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Support.CL_Answers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_VideoCreationDialogTest
{
	@TempDir
	Path tmp;

	@Test
	void aScreenVideoIsRecordedFromTheTrayIconAndWrittenAsAMovie() throws Exception
	{
		// Sound is off, so only the screen is recorded.
		CL_Parameters.set("ISSOUND", "false");
		CL_Controller controller = CL_Answers.controller(tmp.resolve("images").toFile(), "FULLSCREEN");
		// YES is given to every question from here on, and reply clears what controller()
		// recorded.
		CL_Answers.reply(JOptionPane.YES_OPTION, null);
		CL_VideoCreationDialog dialog = CL_Answers.field(controller, "m_dlgVideo");
		String clip = tmp.resolve("clip.mov").toString();

		// full screen, about 1.5 s: one movie frame per JPG, at the screen's size
		create(controller, dialog, clip, "m_optFullScreen");
		record(controller, null);
		assertTrue(CL_Answers.waitTold(tr(41), 60000));
		assertTrue(CL_Answers.waitFor(() -> !controller.getCreateVideo(), 5000));
		// The frames are kept in a folder named after the movie plus _TEMP.
		File[] jpgs = new File(clip + "_TEMP").listFiles((d, n) -> n.endsWith(".jpg"));
		// At 0,20 s an image, 1.5 s gives about 7 frames; expecting only 4 leaves room for slow
		// capture.
		assertTrue(jpgs.length >= 4, jpgs.length + " frames");
		// The movie must have exactly one frame for each JPG written.
		assertEquals(jpgs.length + "", probe("-count_frames", "-select_streams", "v:0", "-show_entries", "stream=nb_read_frames", clip));
		java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(screen.width + "," + screen.height, probe("-select_streams", "v:0", "-show_entries", "stream=width,height", clip));

		// a frame 485 px high, placed by a click on the frozen screen: refused, the dialog shown again
		CL_Parameters.set("FORMATCADRE", "640x485");
		String other = tmp.resolve("other.mov").toString();
		create(controller, dialog, other, "m_optCadre");
		// On the frozen screen's canvas, a move and then a click at 100,100 place the frame.
		Component canvas = CL_Answers.field(controller, "m_canvas");
		record(controller, () -> {
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 100, 100, 0, false));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
		});
		assertTrue(CL_Answers.waitTold(tr(50), 30000));
		// The refusal comes after recording: video mode ends and the dialog is shown again.
		assertTrue(CL_Answers.waitFor(() -> !controller.getCreateVideo() && dialog.isVisible(), 5000));
		assertFalse(new File(other).exists());
		// the QuickTime question is asked once
		assertEquals(1, CL_Answers.told.stream().filter(t -> t.startsWith(tr(56))).count());

		// an existing file, the question closed unanswered: kept, and no recording armed
		File kept = tmp.resolve("kept.mov").toFile();
		Files.writeString(kept.toPath(), "kept");
		// CLOSED_OPTION dismisses the overwrite question.
		CL_Answers.reply(JOptionPane.CLOSED_OPTION, null);
		JTextField name = CL_Answers.field(dialog, "m_txtFileNameVideo");
		SwingUtilities.invokeAndWait(() -> name.setText(kept.getPath()));
		create(dialog);
		assertTrue(CL_Answers.waitTold(tr(44) + " (kept.mov)", 10000));
		assertTrue(CL_Answers.waitFor(() -> name.getBackground() == Color.RED, 5000));
		assertEquals("kept", Files.readString(kept.toPath()));
		// After the refusal, no recording is armed.
		assertFalse(controller.getCreateVideo());

		// the first frame unreadable when the movie is made: refused, the dialog shown again
		CL_Answers.reply(JOptionPane.YES_OPTION, null);
		String third = tmp.resolve("third.mov").toString();
		create(controller, dialog, third, "m_optFullScreen");
		record(controller, null);
		File[] frames = new File(third + "_TEMP").listFiles((d, n) -> n.endsWith(".jpg"));
		// Files are sorted by path, so frames[0] is the first name.
		Arrays.sort(frames);
		// Text written in place of the first JPG makes it unreadable.
		Files.writeString(frames[0].toPath(), "no image");
		assertTrue(CL_Answers.waitTold(tr(50), 30000));
		assertTrue(CL_Answers.waitFor(() -> !controller.getCreateVideo() && dialog.isVisible(), 5000));
		assertFalse(new File(third).exists());
	}

	/** Fills the dialog (rate 0,20 s, no sound, the mode) and presses Create: video mode armed. */
	private static void create(CL_Controller _controller, CL_VideoCreationDialog _dialog, String _file, String _mode) throws Exception
	{
		// The fields are set on the event thread, with a decimal comma in the rate.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) CL_Answers.field(_dialog, "m_txtRate")).setText("0,20");
			((JTextField) CL_Answers.field(_dialog, "m_txtFileNameVideo")).setText(_file);
			((AbstractButton) CL_Answers.field(_dialog, _mode)).setSelected(true);
			((AbstractButton) CL_Answers.field(_dialog, "m_chkSound")).setSelected(false);
		});
		create(_dialog);
		// getCreateVideo turns true once Create has been accepted.
		assertTrue(CL_Answers.waitFor(_controller::getCreateVideo, 10000));
	}

	/** Double-click on the tray icon (then _place on the frozen screen), about 1.5 s of recording, double-click again. */
	private static void record(CL_Controller _controller, Runnable _place) throws Exception
	{
		doubleClick();
		if (_place != null)
			SwingUtilities.invokeAndWait(_place);
		// getWorking shows that the first double-click started recording.
		assertTrue(CL_Answers.waitFor(_controller::getWorking, 5000));
		Thread.sleep(1500);
		doubleClick();
	}

	private static void doubleClick() throws Exception
	{
		// The first listener of the first tray icon gets a press with click count 2 directly; the
		// Label serves only as the event source.
		MouseListener l = SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0];
		SwingUtilities.invokeAndWait(() -> l.mousePressed(new MouseEvent(new Label(), MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 2, false, MouseEvent.BUTTON1)));
	}

	/** Presses Create without waiting for what it opens. */
	static void create(Window _dialog)
	{
		// invokeLater is used because Create may open modal panes, which would block invokeAndWait
		// until CL_Answers answers them.
		SwingUtilities.invokeLater(() -> CL_Answers.button(_dialog, tr(40)).doClick());
	}

	/** ffprobe's answer for the file, the last argument. */
	static String probe(String... _args) throws Exception
	{
		// -v error suppresses all but errors, and csv=p=0 prints bare values.
		List<String> cmd = new ArrayList<>(List.of("ffprobe", "-v", "error", "-of", "csv=p=0"));
		cmd.addAll(List.of(_args));
		// Error output is merged in, so an ffprobe error would appear in the compared string; trim
		// drops the final newline.
		return new String(new ProcessBuilder(cmd).redirectErrorStream(true).start().getInputStream().readAllBytes()).trim();
	}

	static String tr(int _id)
	{
		// Returns the English text of a translation ID, as the dialogs show it when m_sLang is EN.
		return CL_Translations.translateByID(_id, "EN");
	}
}
