/*
 * Drives one controller through its capture modes by calling the tray icon's mouse listener
 * directly, so no real click on the icon is needed. The controller is built by
 * CL_Answers.controller over the controller-captures folder, starting in full-screen mode. The
 * tests run in a fixed order because they share that controller, the mode stored in CL_States and
 * the COUNTER parameter that numbers each image. choose switches the mode through the icon's popup
 * menu. capture double-clicks the icon and runs the robot moves a mode needs while its canvas is
 * up, then waits for the numbered JPEG and for the controller to go idle.
 */
package Application.Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Parameters;
import Application.Model.CL_States;
import Application.Model.CL_Translations;
import Application.View.CL_MouseAdapter;

import Support.CL_Answers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The four capture modes, one after another on one controller, started by a double-click on the tray icon. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_ControllerTest
{
	/**
	 * With COUNTER starting at 7, the first capture writes 000007.jpg and leaves 7 - 6 = 1 file
	 * here. capture checks that count after each image, so the folder must hold only this class's
	 * images.
	 */
	static final File DIR = new File("controller-captures");
	static CL_Controller controller;
	static CL_MouseAdapter adapter;
	static Robot robot;

	/**
	 * Works like Runnable but may throw checked exceptions, which robot steps and canvasShown
	 * need.
	 */
	interface Step
	{
		void run() throws Exception;
	}

	@BeforeAll
	static void start() throws Exception
	{
		controller = CL_Answers.controller(DIR, "FULLSCREEN");
		CL_Parameters.set("COUNTER", "7");
		// The cast requires the first listener of the first tray icon to be the controller's
		// CL_MouseAdapter.
		adapter = (CL_MouseAdapter) SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0];
		robot = new Robot();
	}

	@Test
	@Order(1)
	void fullScreenModeReadFromTheStatesWritesTheWholeScreen() throws Exception
	{
		// Full-screen mode needs no action between the double-click and the write.
		BufferedImage image = capture(() -> {});
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), new Dimension(image.getWidth(), image.getHeight()));
	}

	@Test
	@Order(2)
	void activeWindowModeWritesTheActiveWindowsContent() throws Exception
	{
		choose(12, "ACTIVEWINDOW");
		JFrame frame = new JFrame("active");
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().setBackground(Color.GREEN);
			frame.getContentPane().setPreferredSize(new Dimension(400, 300));
			frame.pack();
			frame.setLocation(300, 200);
			frame.setVisible(true);
		});
		// Active-window mode captures whichever window has the focus, so the frame must be active
		// before the double-click. The pause gives it time to be drawn.
		assertTrue(CL_Answers.waitFor(frame::isActive, 5000));
		Thread.sleep(500);
		BufferedImage image = capture(() -> {});
		SwingUtilities.invokeAndWait(frame::dispose);
		assertEquals(400, image.getWidth());
		assertEquals(300, image.getHeight());
		// Points 2 px inside opposite corners of the 400x300 content must both be green. Any
		// desktop pixel or title bar in the image would fail one of them.
		for (int[] p : new int[][] { { 2, 2 }, { 397, 297 } })
			assertTrue(new Color(image.getRGB(p[0], p[1])).getGreen() > 200 && new Color(image.getRGB(p[0], p[1])).getRed() < 50, "content, not the desktop or the title bar");
	}

	@Test
	@Order(3)
	void selectionModeWritesTheDraggedRectangleLessItsBorder() throws Exception
	{
		// The drag runs from (100,120) to (400,320) in ten steps, a 300x200 rectangle. The
		// expected 298x198 image is one pixel smaller on every side.
		choose(11, "SELECTIONSCREEN");
		BufferedImage image = capture(() -> {
			canvasShown();
			robot.mouseMove(100, 120);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			for (int i = 1; i <= 10; i++)
				robot.mouseMove(100 + 30 * i, 120 + 20 * i);
			robot.waitForIdle();
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		});
		assertEquals(298, image.getWidth());
		assertEquals(198, image.getHeight());
		// The canvas must be hidden again once the selection has been captured.
		assertFalse(((JFrame) CL_Answers.field(controller, "m_frmCanvas")).isVisible());
	}

	@Test
	@Order(4)
	void frameModeWritesAnImageOfTheFrameSizeWhereClicked() throws Exception
	{
		// The frame size comes from FORMATCADRE. Only the image size is checked, not where the
		// click put the frame.
		CL_Parameters.set("FORMATCADRE", "300x200");
		choose(92, "CADRESCREEN");
		BufferedImage image = capture(() -> {
			canvasShown();
			robot.mouseMove(150, 150);
			robot.mouseMove(200, 180);
			robot.waitForIdle();
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		});
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
	}

	@Test
	@Order(5)
	void aRightClickOpensTheMenuAtTheCursorOnTheScreen() throws Exception
	{
		JPopupMenu popup = CL_Answers.field(adapter, "m_popup");
		// 10 px into a component whose window is away from the screen's top-left corner
		SwingUtilities.invokeAndWait(() -> adapter.mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 10, 10, 600, 700, 1, true, MouseEvent.BUTTON3)));
		try
		{
			assertTrue(CL_Answers.waitFor(popup::isShowing, 5000));
			Point p = popup.getLocationOnScreen();
			// The menu's x must be the event's screen x (600), not the component x (10). The y
			// check allows the menu to be moved up to stay on screen, as long as it still covers y
			// 700.
			assertEquals(600, p.x);
			assertTrue(p.y <= 700 && p.y + popup.getHeight() >= 700, p.toString());
		}
		finally
		{
			// Hiding the menu keeps it from staying open for the tests after this one.
			SwingUtilities.invokeAndWait(() -> popup.setVisible(false));
		}
	}

	/** Last, as a query left waiting would hold the capture worker for the tests after it. */
	@Test
	@Order(6)
	void withNoActiveWindowTheQueryShowsAnErrorAndWritesNothing() throws Exception
	{
		choose(12, "ACTIVEWINDOW");
		// what the window manager reports when no window has the focus
		new ProcessBuilder("xprop", "-root", "-remove", "_NET_ACTIVE_WINDOW").start().waitFor();
		// The counter is kept so the test can show that no image was numbered or written.
		String counter = CL_Parameters.get("COUNTER");
		doubleClick();
		try
		{
			// Text 122 is the error this mode must show, and the controller must then go idle with
			// COUNTER unchanged.
			assertTrue(CL_Answers.waitTold(CL_Translations.translateByID(122, "EN"), 10000));
			assertTrue(CL_Answers.waitFor(() -> !controller.getWorking(), 5000));
			assertEquals(counter, CL_Parameters.get("COUNTER"));
		}
		finally
		{
			// a query process still waiting would keep the desktop's pointer
			ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
		}
	}

	/** Picks a capture mode in the icon's menu and checks that it is written back to the states. */
	static void choose(int _text, String _state) throws Exception
	{
		MenuElement popup = (MenuElement) CL_Answers.field(adapter, "m_popup");
		JMenuItem item = CL_Answers.item(popup, CL_Translations.translateByID(_text, "EN"));
		SwingUtilities.invokeAndWait(item::doClick);
		// Exactly the chosen state must read true. Each of the other three must read false.
		for (String s : new String[] { "FULLSCREEN", "ACTIVEWINDOW", "SELECTIONSCREEN", "CADRESCREEN" })
			assertEquals(s.equals(_state), CL_States.selectByName(s), s);
	}

	/** Double-clicks the icon, runs _between, and returns the single image written with the next counter. */
	static BufferedImage capture(Step _between) throws Exception
	{
		// The file name comes from the counter before the capture, for example 7 gives 000007.jpg,
		// and the counter must then read 8.
		int counter = Integer.parseInt(CL_Parameters.get("COUNTER"));
		File file = new File(DIR, String.format("%06d.jpg", counter));
		doubleClick();
		_between.run();
		assertTrue(CL_Answers.waitFor(() -> file.exists() && !controller.getWorking(), 10000));
		assertEquals(counter + 1 + "", CL_Parameters.get("COUNTER"));
		assertEquals(counter - 6, DIR.list().length);
		return ImageIO.read(file);
	}

	static void doubleClick() throws Exception
	{
		// The event is built with a click count of 2 and BUTTON1, and is sent to the listener on
		// the EDT as a double-click.
		SwingUtilities.invokeAndWait(() -> adapter.mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 0, 0, 2, false, MouseEvent.BUTTON1)));
	}

	static void canvasShown() throws Exception
	{
		JFrame canvas = (JFrame) CL_Answers.field(controller, "m_frmCanvas");
		assertTrue(CL_Answers.waitFor(canvas::isShowing, 5000));
		robot.waitForIdle();
		// The extra pause lets the canvas settle before the robot moves the pointer over it.
		Thread.sleep(500);
	}
}
