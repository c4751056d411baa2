package Util;

import javax.swing.JOptionPane;

/**
 * The program's message and question dialogs: callers use the inherited static JOptionPane
 * dialogs and constants through this name.
 */
public class CL_OptionPane extends JOptionPane {
	private static final long serialVersionUID = 2871420753164498512L;
}
