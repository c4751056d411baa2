/*
 * Drives the GIF dialog end to end. dialog() stores the image folder, output file, 250 ms delay
 * and 3 repeats as the parameters the dialog reads, and builds it on the event thread. create()
 * presses Create asynchronously while CL_Answers answers and records the option panes. The first
 * test decodes the GIF's metadata and the HTML page written beside it; the second spoils one
 * setting at a time and checks that the field turns red and that no GIF appears.
 */
package Video;

import static Video.CL_VideoCreationDialogTest.create;
import static Video.CL_VideoCreationDialogTest.tr;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Support.CL_Answers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_GIFCreationDialogTest
{
	@TempDir
	Path tmp;

	@Test
	void imagesMakeAnAnimatedGifWithTheDialogsDelayAndRepeatAndItsPage() throws Exception
	{
		File gif = tmp.resolve("anim.gif").toFile();
		CL_GIFCreationDialog dialog = dialog(images("images", 120, 120, 120, 120), gif);
		create(dialog);
		// The run only shows it has ended through its closing message, so the test waits for that
		// pane's text.
		assertTrue(CL_Answers.waitTold(tr(65), 30000));

		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(gif));
		// Four images of one size give four GIF frames.
		assertEquals(4, reader.getNumImages(true));
		// Frame 0 carries both the delay and, in its application extension, the loop count.
		IIOMetadataNode frame = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
		// the delay in hundredths of a second; the loop count (little-endian) after the sub-block id 1
		assertEquals("25", ((IIOMetadataNode) frame.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
		IIOMetadataNode loop = (IIOMetadataNode) frame.getElementsByTagName("ApplicationExtension").item(0);
		assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
		assertArrayEquals(new byte[] { 1, 3, 0 }, (byte[]) loop.getUserObject());
		// The page takes the GIF's base name with .html and the images' size, 120 x 90.
		assertTrue(Files.readString(tmp.resolve("anim.html")).contains("<img src='anim.gif' width='120' height='90' />"));
	}

	@Test
	void delaysAndRepeatsOutOfRangeMissingFoldersAndImagesOfDifferentSizesAreRefused() throws Exception
	{
		File gif = tmp.resolve("anim.gif").toFile();
		CL_GIFCreationDialog dialog = dialog(images("images", 120, 130), gif);
		// Each case spoils one field: rate or repeat set to -1 or 100001, then an output file or
		// image folder under a folder that does not exist.
		String[][] cases = { { "m_txtRate", "-1" }, { "m_txtRate", "100001" }, { "m_txtRepeat", "-1" }, { "m_txtRepeat", "100001" },
				{ "m_txtFileNameVideo", tmp.resolve("none/anim.gif").toString() }, { "m_txtDirectoryImages", tmp.resolve("none").toString() } };
		for (String[] c : cases)
		{
			JTextField field = CL_Answers.field(dialog, c[0]);
			SwingUtilities.invokeAndWait(() -> {
				// restoreParameters resets the fields from the saved parameters first, so only the
				// field set next is wrong.
				dialog.restoreParameters();
				field.setText(c[1]);
				// The click runs synchronously on the event thread, so the field's colour can be
				// checked right after it.
				CL_Answers.button(dialog, tr(40)).doClick();
			});
			assertEquals(Color.RED, field.getBackground(), c[0] + " " + c[1]);
			assertFalse(gif.exists());
		}
		SwingUtilities.invokeAndWait(dialog::restoreParameters);
		// With the fields valid again, images 120 and 130 px wide still stop the run: the message
		// comes and the dialog stays open.
		create(dialog);
		assertTrue(CL_Answers.waitTold(tr(45), 30000));
		assertTrue(dialog.isVisible());
		assertFalse(gif.exists());

		// a first image that cannot be read, in a folder typed by hand
		File broken = images("broken", 120, 120);
		// 0.png is overwritten with text after images() wrote it, so the first image is the one
		// that fails to read.
		Files.writeString(new File(broken, "0.png").toPath(), "no image");
		// reply clears the recorded texts, so waitTold cannot match the earlier size message.
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		SwingUtilities.invokeAndWait(() -> ((JTextField) CL_Answers.field(dialog, "m_txtDirectoryImages")).setText(broken.getPath()));
		create(dialog);
		assertTrue(CL_Answers.waitTold(tr(45) + " [0.png]", 30000), CL_Answers.told.toString());
		assertFalse(gif.exists());

		// an existing file, the question closed unanswered: kept
		Files.writeString(gif.toPath(), "kept");
		// CLOSED_OPTION answers the overwrite question as if its pane were shut.
		CL_Answers.reply(JOptionPane.CLOSED_OPTION, null);
		SwingUtilities.invokeAndWait(() -> CL_Answers.button(dialog, tr(40)).doClick());
		assertEquals(Color.RED, ((JTextField) CL_Answers.field(dialog, "m_txtFileNameVideo")).getBackground());
		assertEquals("kept", Files.readString(gif.toPath()));
	}

	/** The dialog as the program builds it on these settings (the last ones used): 250 ms, 3 repeats. */
	private static CL_GIFCreationDialog dialog(File _images, File _gif) throws Exception
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		CL_Parameters.set("DIRECTORY_IMAGES3", _images.getPath());
		CL_Parameters.set("DIRECTORY_VIDEO3", _gif.getPath());
		CL_Parameters.set("DELAY", "250");
		CL_Parameters.set("REPEAT", "3");
		// A one-element array lets the lambda run on the event thread hand the dialog back.
		CL_GIFCreationDialog[] dialog = new CL_GIFCreationDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new CL_GIFCreationDialog(new CL_Controller()));
		return dialog[0];
	}

	/** PNG images of these widths, 90 px high. */
	private File images(String _folder, int... _widths) throws Exception
	{
		File dir = tmp.resolve(_folder).toFile();
		dir.mkdir();
		// The files are named 0.png, 1.png and so on, each 90 px high and _widths[i] wide.
		for (int i = 0; i < _widths.length; i++)
			ImageIO.write(new BufferedImage(_widths[i], 90, BufferedImage.TYPE_INT_RGB), "png", new File(dir, i + ".png"));
		return dir;
	}
}
