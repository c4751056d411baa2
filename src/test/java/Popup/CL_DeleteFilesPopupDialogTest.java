/*
 * Exercises the delete-images dialog end to end. It fills a scratch folder with four images and a
 * text file, points DIRECTORY at it with COUNTER at 7, and shows the dialog from the event thread.
 * It then clicks two of its buttons and checks the folder, the counter and how a newly built
 * dialog starts up, while CL_Answers answers any option pane and records its text.
 */
package Popup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Support.CL_Answers;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CL_DeleteFilesPopupDialogTest
{
	@Test
	void yesDeletesTheImagesResetsTheCounterAndAlwaysIsRemembered() throws Exception
	{
		// The buttons are found by their English text below, so the dialog must be built in
		// English too.
		CL_Application.m_sLang = "EN";
		// reply also clears the recorded pane texts, so the final isEmpty check only sees panes
		// shown by this test.
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		File dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "images").toFile();
		for (String name : new String[] { "a.bmp", "b.jpg", "c.gif", "d.png", "notes.txt" })
			new File(dir, name).createNewFile();
		// The old folder is kept so that it can be restored at the end.
		String before = CL_Parameters.get("DIRECTORY");
		CL_Parameters.set("DIRECTORY", dir.getPath());
		CL_Parameters.set("COUNTER", "7");
		CL_Parameters.set("ALWAYSDELETE", "false");

		CL_DeleteFilesPopupDialog dialog = new CL_DeleteFilesPopupDialog(new CL_Controller(), 1, 1, 1, 1);
		// invokeLater is used because setVisible on a modal dialog blocks until the dialog closes,
		// so the test thread polls isShowing instead.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		assertTrue(CL_Answers.waitFor(dialog::isShowing, 5000));
		SwingUtilities.invokeAndWait(() -> {
			button(dialog, 52).doClick();
			button(dialog, 53).doClick();
		});
		assertTrue(CL_Answers.waitFor(() -> !dialog.isShowing(), 5000));
		// Of a.bmp, b.jpg, c.gif, d.png and notes.txt, only the text file may remain.
		assertArrayEquals(new String[] { "notes.txt" }, dir.list());
		assertEquals("0", CL_Parameters.get("COUNTER"));

		// A fresh dialog must show the choice made by the click on button 52, read back from the
		// parameters.
		CL_DeleteFilesPopupDialog again = new CL_DeleteFilesPopupDialog(new CL_Controller(), 0, 0, 0, 0);
		assertTrue(button(again, 52).isSelected());
		assertFalse(button(again, 54).isEnabled());
		assertTrue(CL_Answers.told.isEmpty());
		// DIRECTORY is restored, while COUNTER and ALWAYSDELETE stay as the test left them.
		CL_Parameters.set("DIRECTORY", before);
		new File(dir, "notes.txt").delete();
		dir.delete();
	}

	/**
	 * Looks a button up by the English translation of its text ID.
	 */
	private static AbstractButton button(CL_DeleteFilesPopupDialog _d, int _text)
	{
		return CL_Answers.button(_d.getContentPane(), CL_Translations.translateByID(_text, "EN"));
	}
}
