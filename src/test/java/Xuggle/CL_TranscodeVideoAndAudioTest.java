/*
 * Runs CL_TranscodeVideoAndAudio against the real ffmpeg and ffprobe commands inside a JUnit
 * temporary directory. One test generates a short movie with picture and sound, transcodes it to
 * AVI, and expects the message with translation ID 41. It also expects the source deleted and an
 * AVI file holding one video and one audio stream. The other test feeds a text file and expects
 * the message with ID 49, no ID 41 message, and the source kept.
 */
package Xuggle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Support.CL_Answers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_TranscodeVideoAndAudioTest
{
	@TempDir
	Path tmp;

	@Test
	void aMovieWithSoundBecomesAnAviAndItsSourceIsRemoved() throws Exception
	{
		File mov = tmp.resolve("clip.mov").toFile();
		File avi = tmp.resolve("clip.avi").toFile();
		// With -v error ffmpeg prints nothing on success, so empty output means the two-second
		// 320x240 clip with a sine tone was written.
		assertEquals("", run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=5:duration=2", "-f", "lavfi", "-i", "sine=duration=2", mov.getPath()));
		transcode(mov, avi);
		assertTrue(CL_Answers.waitTold(CL_Translations.translateByID(41, "EN"), 1000));
		assertFalse(mov.exists());
		// csv=p=0 drops the section prefix, so the output is the bare format name.
		assertEquals("avi", run("ffprobe", "-v", "error", "-of", "csv=p=0", "-show_entries", "format=format_name", avi.getPath()));
		// ffprobe prints one line per stream in file order, so the expected text is video then
		// audio.
		assertEquals("video\naudio", run("ffprobe", "-v", "error", "-of", "csv=p=0", "-show_entries", "stream=codec_type", avi.getPath()));
	}

	@Test
	void aSourceThatIsNoMovieIsKeptAndTheErrorTold() throws Exception
	{
		File mov = tmp.resolve("clip.mov").toFile();
		Files.writeString(mov.toPath(), "no movie");
		transcode(mov, tmp.resolve("clip.avi").toFile());
		assertTrue(CL_Answers.waitTold(CL_Translations.translateByID(49, "EN"), 1000));
		assertFalse(CL_Answers.told.contains(CL_Translations.translateByID(41, "EN")));
		assertTrue(mov.exists());
	}

	private static void transcode(File _source, File _destination) throws Exception
	{
		// The English setting makes the told texts match the "EN" translations the tests compare
		// against.
		CL_Application.m_sLang = "EN";
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		Thread t = new CL_TranscodeVideoAndAudio(_source.getPath(), _destination.getPath());
		t.start();
		// The join waits at most 60 seconds, and the isAlive check turns a hanging transcode into
		// a failure.
		t.join(60000);
		assertFalse(t.isAlive());
	}

	private static String run(String... _command) throws Exception
	{
		// Merging stderr into stdout puts any error text into the returned string, where the
		// assertions show it.
		Process p = new ProcessBuilder(_command).redirectErrorStream(true).start();
		return new String(p.getInputStream().readAllBytes()).trim();
	}
}
