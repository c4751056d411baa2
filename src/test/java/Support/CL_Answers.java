package Support;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_States;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the program's modal option panes the way a user would (recording what
 * they said), and on demand turns System.exit into an exception that the tests can see.
 */
public final class CL_Answers
{
	/** Texts of the option panes answered so far, in order. */
	public static final List<String> told = Collections.synchronizedList(new ArrayList<>());
	/** Status codes of the System.exit calls refused so far. */
	public static final List<Integer> exits = Collections.synchronizedList(new ArrayList<>());
	private static volatile Object reply = JOptionPane.YES_OPTION;
	private static volatile Object input = null;
	private static final java.util.Set<JOptionPane> seen = Collections.newSetFromMap(new java.util.WeakHashMap<>());

	static
	{
		Thread answerer = new Thread(() -> {
			while (true)
			{
				try
				{
					SwingUtilities.invokeAndWait(CL_Answers::answerShowing);
					Thread.sleep(150);
				}
				catch (Exception e)
				{
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
	}

	private CL_Answers()
	{
	}

	/**
	 * From now on System.exit throws, and its status is recorded in exits. (The media framework
	 * refuses to write files once a security manager is in place: not for the movie tests.)
	 */
	public static synchronized void refuseExits()
	{
		if (System.getSecurityManager() != null)
			return;
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission _p)
			{
			}

			@Override
			public void checkExit(int _status)
			{
				// the test runner's own exit at the end goes through
				if (StackWalker.getInstance().walk(f -> f.anyMatch(c -> c.getClassName().startsWith("org.apache.maven.surefire"))))
					return;
				exits.add(_status);
				throw new SecurityException("exit " + _status);
			}
		});
	}

	/**
	 * A controller started as the licence dialog starts it, capturing in _mode (a capture mode of
	 * STATES.XML) into _dir, emptied first, from COUNTER 0.
	 */
	public static CL_Controller controller(File _dir, String _mode) throws Exception
	{
		CL_Application.m_sLang = "EN";
		reply(JOptionPane.OK_OPTION, null);
		_dir.mkdirs();
		for (File f : _dir.listFiles())
			f.delete();
		CL_Parameters.set("DIRECTORY", _dir.getPath());
		CL_Parameters.set("COUNTER", "0");
		for (String s : new String[] { "FULLSCREEN", "ACTIVEWINDOW", "SELECTIONSCREEN", "CADRESCREEN" })
			CL_States.updateRecord(s, s.equals(_mode));
		CL_Controller controller = new CL_Controller();
		SwingUtilities.invokeAndWait(controller::initialize);
		return controller;
	}

	/** From now on, answers with this option (JOptionPane.YES_OPTION, NO_OPTION...) and, for input panes, this text; forgets what was told. */
	public static void reply(Object _option, Object _input)
	{
		reply = _option;
		input = _input;
		told.clear();
		exits.clear();
	}

	/** Waits until a pane whose text contains _part has been answered. */
	public static boolean waitTold(String _part, long _millis) throws InterruptedException
	{
		return waitFor(() -> String.join("\n", new ArrayList<>(told)).contains(_part), _millis);
	}

	/** Waits until _condition holds, polling; false when the time ran out. */
	public static boolean waitFor(java.util.function.BooleanSupplier _condition, long _millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + _millis;
		while (!_condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	/** The first button with this text inside a window or any container. */
	public static AbstractButton button(Container _c, String _text)
	{
		return all(_c, AbstractButton.class).stream().filter(b -> _text.equals(b.getText())).findFirst().orElse(null);
	}

	/** The components of this type inside _c (itself included), in their order. */
	public static <T> List<T> all(Component _c, Class<T> _type)
	{
		List<T> found = new ArrayList<>();
		if (_type.isInstance(_c))
			found.add(_type.cast(_c));
		if (_c instanceof Container)
			for (Component c : ((Container) _c).getComponents())
				found.addAll(all(c, _type));
		return found;
	}

	/** The item with this text in a menu or its submenus. */
	public static JMenuItem item(MenuElement _menu, String _text)
	{
		for (MenuElement e : _menu.getSubElements())
		{
			if (e instanceof JMenuItem && _text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem found = item(e, _text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The value of a private field of the program's object. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object _o, String _name)
	{
		try
		{
			Field f = _o.getClass().getDeclaredField(_name);
			f.setAccessible(true);
			return (T) f.get(_o);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void answerShowing()
	{
		for (Window w : Window.getWindows())
		{
			if (w instanceof JDialog && w.isShowing())
			{
				for (JOptionPane pane : all(w, JOptionPane.class))
				{
					// answered after a moment, as a user would: a pane closed while it is still
					// being shown can leave the thread that showed it waiting
					if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && !seen.add(pane))
					{
						told.add(text(pane.getMessage()));
						if (pane.getWantsInput())
							pane.setInputValue(input);
						pane.setValue(reply);
					}
				}
			}
		}
	}

	private static String text(Object _message)
	{
		return _message instanceof JLabel ? ((JLabel) _message).getText() : String.valueOf(_message);
	}
}
