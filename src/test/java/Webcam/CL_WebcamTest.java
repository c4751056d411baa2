/*
 * Drives the webcam window end to end through the tray icon's menu, using the webcam library's
 * dummy driver so that no real camera is needed. A simulated right-click opens the tray popup, and
 * the test clicks the popup's first check-box item. It then finds the CL_Webcam window and waits
 * until the window shows and its first content component paints many distinct colours. Closing the
 * window must uncheck the item, hide the window and release the camera. With two dummy cameras,
 * startWebcam must show a chooser dialog, and the camera picked there must open without any
 * message being told and close again.
 */
package Webcam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Translations;

import Support.CL_Answers;

import com.github.sarxos.webcam.ds.dummy.WebcamDummyDriver;

import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CL_WebcamTest
{
	@Test
	void theMenuItemShowsCameraFramesAndClosingTheWindowUnchecksIt() throws Exception
	{
		// The driver is set before the controller starts, so the library lists exactly one dummy
		// camera.
		com.github.sarxos.webcam.Webcam.setDriver(new WebcamDummyDriver(1));
		CL_Answers.controller(new File("webcam-captures"), "FULLSCREEN");

		// a right-click on the icon shows the menu
		SwingUtilities.invokeAndWait(() -> SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0]
				.mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 900, 900, 1, true, MouseEvent.BUTTON3)));
		// Searches the popups of every window and takes the first visible one; null when none
		// shows, which the next assertion rejects.
		JPopupMenu popup = Arrays.stream(Window.getWindows()).flatMap(w -> CL_Answers.all(w, JPopupMenu.class).stream()).filter(JPopupMenu::isVisible).findFirst().orElse(null);
		assertNotNull(popup);
		JCheckBoxMenuItem item = CL_Answers.all(popup, JCheckBoxMenuItem.class).get(0);
		assertEquals(CL_Translations.translateByID(118, "EN"), item.getText());
		JPopupMenu shown = popup;
		SwingUtilities.invokeAndWait(() -> {
			item.doClick();
			shown.setVisible(false);
		});

		CL_Webcam window = null;
		// Keeps the last CL_Webcam met among all windows; stays null if there is none.
		for (Window w : Window.getWindows())
			window = w instanceof CL_Webcam ? (CL_Webcam) w : window;
		CL_Webcam webcam = window;
		assertTrue(CL_Answers.waitFor(webcam::isShowing, 10000));
		// More than 50 distinct colours tells painted camera frames apart from a blank or plain
		// panel.
		assertTrue(CL_Answers.waitFor(() -> colours((JComponent) webcam.getContentPane().getComponent(0)) > 50, 10000), "camera frames are painted");

		// Dispatching WINDOW_CLOSING on the event thread runs the window's closing handling as a
		// user's close would.
		SwingUtilities.invokeAndWait(() -> webcam.dispatchEvent(new WindowEvent(webcam, WindowEvent.WINDOW_CLOSING)));
		assertFalse(item.isSelected());
		assertFalse(webcam.isVisible());
		assertTrue(CL_Answers.waitFor(() -> !com.github.sarxos.webcam.Webcam.getDefault().isOpen(), 3000), "the camera is released");

		// two cameras: the chooser opens the one selected
		com.github.sarxos.webcam.Webcam.setDriver(new WebcamDummyDriver(2));
		// Clearing the recorded messages makes the later emptiness check cover only this second
		// start.
		CL_Answers.told.clear();
		webcam.startWebcam();
		JDialog[] chooser = new JDialog[1];
		// The one-element array lets the lambda hand out the dialog it finds, which is matched by
		// its title.
		assertTrue(CL_Answers.waitFor(() -> (chooser[0] = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog && "ClicCapture - Webcams".equals(((JDialog) w).getTitle())).findFirst().orElse(null)) != null, 10000));
		SwingUtilities.invokeAndWait(() -> {
			CL_Answers.all(chooser[0], JComboBox.class).get(0).setSelectedIndex(1);
			CL_Answers.button(chooser[0], CL_Translations.translateByID(18, "EN")).doClick();
		});
		com.github.sarxos.webcam.Webcam second = com.github.sarxos.webcam.Webcam.getWebcams().get(1);
		assertTrue(CL_Answers.waitFor(second::isOpen, 10000), "the selected camera is opened");
		assertTrue(CL_Answers.told.isEmpty(), CL_Answers.told.toString());
		SwingUtilities.invokeAndWait(() -> webcam.dispatchEvent(new WindowEvent(webcam, WindowEvent.WINDOW_CLOSING)));
		assertTrue(CL_Answers.waitFor(() -> !second.isOpen(), 3000));
	}

	/** The number of distinct colours that the panel paints. */
	static long colours(JComponent _panel)
	{
		// Math.max(1, …) keeps the image size valid when the panel has no width or height yet,
		// since BufferedImage rejects zero sizes.
		BufferedImage image = new BufferedImage(Math.max(1, _panel.getWidth()), Math.max(1, _panel.getHeight()), BufferedImage.TYPE_INT_RGB);
		try
		{
			// The checked exceptions of invokeAndWait are wrapped unchecked, so that callers such
			// as waitFor's lambda need no try block.
			SwingUtilities.invokeAndWait(() -> _panel.paint(image.getGraphics()));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		// Visits every pixel by a flat index: x is i % width and y is i / width, so for width 320,
		// i = 650 reads pixel (10, 2).
		return java.util.stream.IntStream.range(0, image.getWidth() * image.getHeight()).map(i -> image.getRGB(i % image.getWidth(), i / image.getWidth())).distinct().count();
	}
}
