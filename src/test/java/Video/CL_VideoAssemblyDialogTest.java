/*
 * Tests the video assembly dialog. dialog() stores the image folder, video file, sound file and
 * four sound checkboxes as parameters, builds the dialog on the event thread and types 0,50 s an
 * image. create() presses Create asynchronously, and CL_Answers answers each option pane while
 * recording its text, which the tests wait on. The first test checks the QuickTime movie with
 * ffprobe and the processed sound in PATH_TEMP, then reuses the dialog for a silent Flash movie
 * decoded with the transform library. The other two tests check which inputs are refused.
 */
package Video;

import static Video.CL_VideoCreationDialogTest.create;
import static Video.CL_VideoCreationDialogTest.probe;
import static Video.CL_VideoCreationDialogTest.tr;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Support.CL_Answers;

import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.ShowFrame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_VideoAssemblyDialogTest
{
	@TempDir
	Path tmp;

	@Test
	void imagesAndACutFadedSoundMakeAMovieAndImagesAFlashMovieWithItsPage() throws Exception
	{
		// 5 s at 441 Hz
		ByteBuffer pcm = ByteBuffer.allocate(5 * 22050 * 2).order(ByteOrder.LITTLE_ENDIAN);
		// 441 Hz at 22050 samples a second makes one period every 50 samples, so sample 0 is
		// +10000 and sample 33075, 661.5 periods in, is -10000.
		for (int i = 0; i < 5 * 22050; i++)
			pcm.putShort((short) (10000 * Math.cos(2 * Math.PI * 441 * i / 22050)));
		File wav = tmp.resolve("sound.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm.array()), new AudioFormat(22050, 16, 1, true, false), 5 * 22050), AudioFileFormat.Type.WAVE, wav);
		File mov = tmp.resolve("film.mov").toFile();
		// The folder holds six black 640 x 480 JPGs.
		CL_VideoAssemblyDialog dialog = dialog(images("images", 6, 640), mov, wav);

		// 6 images at 0,50 s, the folder restored and not browsed: 3 s of video, the sound cut to 3 s and faded in and out
		create(dialog);
		assertTrue(CL_Answers.waitTold(tr(41), 60000));
		// csv=p=0 prints one bare value per line: one video stream, then one audio stream.
		assertEquals("video\naudio", probe("-show_entries", "stream=codec_type", mov.getPath()));
		assertEquals(3.0, Double.parseDouble(probe("-show_entries", "format=duration", mov.getPath())), 0.1);
		// temp3.wav in PATH_TEMP holds the sound as it was cut and faded.
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(CL_Constants.PATH_TEMP, "temp3.wav")))
		{
			ByteBuffer b = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			// The sound is cut from 5 s to the video's 3 s, which is 66150 frames.
			assertEquals(3 * 22050, in.getFrameLength());
			// Sample 0 would be +10000, but the fade-in starts from silence.
			assertEquals(0, b.getShort(0));
			// at 1.5 s, a trough (-10000) under both 2 s fades: 0.75 x 0.75
			assertEquals(-5625, b.getShort(2 * 33075), 2);
			// The last sample, at the end of the fade-out, is silent.
			assertEquals(0, b.getShort(b.capacity() - 2));
		}

		// the same images as a silent Flash movie: one frame an image, 2 images a second, and its page
		File swf = tmp.resolve("film.swf").toFile();
		// reply clears the recorded texts, so the next wait for tr(41) needs a new message.
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) CL_Answers.field(dialog, "m_txtFileNameVideo")).setText(swf.getPath());
			((JCheckBox) CL_Answers.field(dialog, "m_chkSound")).setSelected(false);
		});
		create(dialog);
		assertTrue(CL_Answers.waitTold(tr(41), 60000));
		Movie movie = new Movie();
		movie.decodeFromFile(swf);
		// Each image is one ShowFrame, six in all.
		assertEquals(6, movie.getObjects().stream().filter(o -> o instanceof ShowFrame).count());
		// At 0,50 s an image the movie runs at 2 frames a second.
		assertEquals(2.0f, ((MovieHeader) movie.getObjects().get(0)).getFrameRate());
		// The page takes the movie's base name and the images' size, 640 x 480.
		assertTrue(Files.readString(tmp.resolve("film.html")).contains("<embed src='film.swf' width='640' height='480' type='application/x-shockwave-flash' />"));
	}

	@Test
	void ratesOutOfRangeMissingFoldersKeptFilesAndSizesNotMultiplesOfTenAreRefused() throws Exception
	{
		File mov = tmp.resolve("film.mov").toFile();
		CL_VideoAssemblyDialog dialog = dialog(images("images", 2, 640), mov, null);
		JTextField rate = CL_Answers.field(dialog, "m_txtRate");
		JTextField name = CL_Answers.field(dialog, "m_txtFileNameVideo");
		// 0,04 and 120,5 are refused and 0,50 is accepted, while the file under a missing folder
		// is refused every time, so Create never goes further.
		for (String r : new String[] { "0,04", "120,5", "0,50" })
		{
			SwingUtilities.invokeAndWait(() -> {
				rate.setText(r);
				name.setText(tmp.resolve("none/film.mov").toString());
				CL_Answers.button(dialog, tr(40)).doClick();
			});
			assertEquals(r.equals("0,50") ? Color.WHITE : Color.RED, rate.getBackground(), r);
			assertEquals(Color.RED, name.getBackground(), r);
		}

		// an existing file that the user keeps, by No or by closing the question
		Files.writeString(mov.toPath(), "kept");
		// Both NO and CLOSED keep the file: the overwrite message names it, the name field turns
		// red and the content stays.
		for (int answer : new int[] { JOptionPane.NO_OPTION, JOptionPane.CLOSED_OPTION })
		{
			CL_Answers.reply(answer, null);
			SwingUtilities.invokeAndWait(() -> name.setText(mov.getPath()));
			create(dialog);
			assertTrue(CL_Answers.waitTold(tr(44) + " (film.mov)", 10000));
			assertTrue(CL_Answers.waitFor(() -> name.getBackground() == Color.RED, 5000));
			assertEquals("kept", Files.readString(mov.toPath()));
		}

		// 645 px wide images
		File other = tmp.resolve("other.mov").toFile();
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		File wide = images("wide", 2, 645);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) CL_Answers.field(dialog, "m_txtDirectoryImages")).setText(wide.getPath());
			name.setText(other.getPath());
			// These are called by hand so that the newly typed 645 px folder is measured before
			// Create.
			dialog.updateParameters();
			dialog.analyze();
		});
		create(dialog);
		// 645 px wide, against 640 px in the accepted folders, is refused before any file is
		// written.
		assertTrue(CL_Answers.waitTold(tr(50), 10000));
		assertFalse(other.exists());

		// images of different sizes, then a first image that cannot be read, each in a folder typed by hand
		File mixed = images("mixed", 1, 640);
		// 1.jpg is 650 px wide next to a 640 px 0.jpg, so the message names 1.jpg; in the broken
		// folder, 0.jpg holds text and is the one named.
		ImageIO.write(new BufferedImage(650, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(mixed, "1.jpg"));
		File broken = images("broken", 2, 640);
		Files.writeString(new File(broken, "0.jpg").toPath(), "no image");
		for (String[] c : new String[][] { { mixed.getPath(), "1.jpg" }, { broken.getPath(), "0.jpg" } })
		{
			// reply clears the recorded texts, so each wait sees only this folder's message.
			CL_Answers.reply(JOptionPane.OK_OPTION, null);
			SwingUtilities.invokeAndWait(() -> ((JTextField) CL_Answers.field(dialog, "m_txtDirectoryImages")).setText(c[0]));
			create(dialog);
			assertTrue(CL_Answers.waitTold(tr(45) + " [" + c[1] + "]", 10000), CL_Answers.told.toString());
			assertFalse(other.exists());
		}
	}

	@Test
	void aSoundThatIsNoWaveIsMarkedAndItsFlashMovieEndsInTheErrorAlone() throws Exception
	{
		File noise = tmp.resolve("noise.wav").toFile();
		Files.writeString(noise.toPath(), "no sound");
		File swf = tmp.resolve("film.swf").toFile();
		CL_VideoAssemblyDialog dialog = dialog(images("images", 2, 640), swf, noise);
		// The sound field is red as soon as the dialog is built, before any Create.
		assertEquals(Color.RED, ((JTextField) CL_Answers.field(dialog, "m_txtFileNameSound")).getBackground());
		create(dialog);
		assertTrue(CL_Answers.waitTold(tr(49), 30000));
		// A second's grace lets any late message reach the recorded texts.
		Thread.sleep(1000);
		assertFalse(CL_Answers.told.contains(tr(41)), CL_Answers.told.toString());
	}

	/** The dialog as the program builds it on these settings, restored at start without analyze(), 0,50 s an image. */
	private static CL_VideoAssemblyDialog dialog(File _images, File _video, File _sound) throws Exception
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		// PATH_TEMP must exist, since the processed sound file is written there.
		new File(CL_Constants.PATH_TEMP).mkdirs();
		CL_Parameters.set("DIRECTORY_IMAGES", _images.getPath());
		CL_Parameters.set("DIRECTORY_VIDEO", _video.getPath());
		CL_Parameters.set("DIRECTORY_SOUND", _sound == null ? "" : _sound.getPath());
		// All four sound checkboxes follow whether a sound is given.
		for (String p : new String[] { "CHKSOUND", "CHKCUTSOUND", "CHKFADEINSOUND", "CHKFADEOUTSOUND" })
			CL_Parameters.set(p, String.valueOf(_sound != null));
		CL_VideoAssemblyDialog[] dialog = new CL_VideoAssemblyDialog[1];
		// The dialog is built on the event thread, then the rate is typed with a decimal comma:
		// 0,50 s an image.
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new CL_VideoAssemblyDialog(new CL_Controller());
			((JTextField) CL_Answers.field(dialog[0], "m_txtRate")).setText("0,50");
		});
		return dialog[0];
	}

	/** JPG images _width x 480. */
	private File images(String _folder, int _count, int _width) throws Exception
	{
		File dir = tmp.resolve(_folder).toFile();
		dir.mkdir();
		// The files are named 0.jpg, 1.jpg and so on, black, _width x 480.
		for (int i = 0; i < _count; i++)
			ImageIO.write(new BufferedImage(_width, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, i + ".jpg"));
		return dir;
	}
}
