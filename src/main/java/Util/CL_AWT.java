/*
 * Builds the program's Swing labels, buttons, check boxes, radio buttons, combo boxes and text
 * fields with shared fonts, colours and preferred widths. Each public factory creates the
 * component and passes it through the private width helper. That helper sets the font first and
 * only then fixes the preferred width, so the kept height is the one measured with the final font.
 * The label and button helpers add a colour or an action listener on top of that.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Component factories. The number in a name is the preferred width; B bold, R red, BC bold and
 * centred, BLUE blue, B24M bold 24-point magenta, L left-aligned.
 */
public class CL_AWT implements CL_Constants {
	// ------
	// Labels
	// ------
	public static JLabel createLabel (String _s){
		// A width of 0 leaves the label sized to its current text.
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLACK, 0);
	}
	public static JLabel createLabel50 (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLACK, 50);
	}
	public static JLabel createLabel120 (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLACK, 120);
	}
	public static JLabel createLabel200 (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLACK, 200);
	}
	public static JLabel createLabel300 (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLACK, 300);
	}
	public static JLabel createLabel300B (String _s){
		return label (_s, FONT_ARIAL_BOLD_13, Color.BLACK, 300);
	}
	public static JLabel createLabel300BC (String _s){
		// Centring only moves the text inside the fixed 300-pixel box; the width stays the same.
		JLabel lbl = label (_s, FONT_ARIAL_BOLD_13, Color.BLACK, 300);
		lbl.setHorizontalAlignment (SwingConstants.CENTER);
		return lbl;
	}
	public static JLabel createLabel400 (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLACK, 400);
	}
	public static JLabel createLabel400B (String _s){
		return label (_s, FONT_ARIAL_BOLD_13, Color.BLACK, 400);
	}
	public static JLabel createLabel400R (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.RED, 400);
	}
	public static JLabel createLabelB (String _s){
		return label (_s, FONT_ARIAL_BOLD_13, Color.BLACK, 0);
	}
	public static JLabel createLabelB24M (String _s){
		return label (_s, FONT_ARIAL_BOLD_24, Color.MAGENTA, 0);
	}
	public static JLabel createLabelBLUE (String _s){
		return label (_s, FONT_ARIAL_PLAIN_13, Color.BLUE, 0);
	}
	// -------
	// Buttons
	// -------
	public static JButton createButton120 (String _s){
		// No listener is attached here, unlike the other createButton120, so clicks do nothing
		// until the caller adds one.
		return width (new JButton (_s), FONT_ARIAL_PLAIN_13, 120);
	}
	public static JButton createButton120 (ActionListener _listener, String _s){
		return button (_listener, _s, 120);
	}
	public static JButton createButton200 (ActionListener _listener, String _s){
		return button (_listener, _s, 200);
	}
	public static JButton createButton300 (ActionListener _listener, String _s){
		return button (_listener, _s, 300);
	}
	// -------------------------------
	// Check boxes and radio buttons
	// -------------------------------
	public static JCheckBox createCheckBox400 (String _s){
		return width (new JCheckBox (_s), FONT_ARIAL_PLAIN_13, 400);
	}
	public static JCheckBox createCheckBox400B (String _s){
		return width (new JCheckBox (_s), FONT_ARIAL_BOLD_13, 400);
	}
	public static JCheckBox createCheckBoxR (String _s){
		// Width 0 keeps the box's natural size; the red foreground is set afterwards and does not
		// change that size.
		JCheckBox chk = width (new JCheckBox (_s), FONT_ARIAL_PLAIN_13, 0);
		chk.setForeground (Color.RED);
		return chk;
	}
	public static JRadioButton createRadio120 (ItemListener _listener, String _s, boolean _bSelected){
		// The listener is added after the constructor has applied _bSelected, so no item event is
		// fired for that initial state.
		JRadioButton opt = width (new JRadioButton (_s, _bSelected), FONT_ARIAL_PLAIN_13, 120);
		opt.addItemListener (_listener);
		return opt;
	}
	public static JRadioButton createRadio300 (String _s, boolean _bSelected){
		return width (new JRadioButton (_s, _bSelected), FONT_ARIAL_PLAIN_13, 300);
	}
	// ------
	// Combos
	// ------
	public static JComboBox<String> createCombo120 (){
		return width (new JComboBox<String> (), FONT_ARIAL_PLAIN_13, 120);
	}
	public static JComboBox<String> createCombo200B24 (String[] _items){
		// The 24-point font is set before the height is read, so this combo is taller than the
		// 13-point ones while its width stays at 200.
		return width (new JComboBox<String> (_items), FONT_ARIAL_BOLD_24, 200);
	}
	public static JComboBox<String> createCombo300 (){
		return width (new JComboBox<String> (), FONT_ARIAL_PLAIN_13, 300);
	}
	// -----------
	// Text fields
	// -----------
	/**
	 * A right-aligned number field holding _sValue; the pattern ("0", "0.00") is shown as its
	 * tool tip. Typing is not filtered: the dialogs check the text themselves.
	 */
	public static JTextField createDecimal40 (String _sPattern, String _sValue){
		// Width 40 fits only a few digits; for example ("0.00", "12.50") shows "12.50"
		// right-aligned with the tool tip "0.00".
		JTextField txt = width (new JTextField (_sValue), FONT_ARIAL_PLAIN_13, 40);
		txt.setHorizontalAlignment (SwingConstants.RIGHT);
		txt.setToolTipText (_sPattern);
		return txt;
	}
	public static JTextField createTextField300 (){
		return width (new JTextField (), FONT_ARIAL_PLAIN_13, 300);
	}
	public static JTextField createTextField300L (){
		// Reuses createTextField300 so the font and width match; only the alignment is forced to
		// the left.
		JTextField txt = createTextField300 ();
		txt.setHorizontalAlignment (SwingConstants.LEFT);
		return txt;
	}
	// -----------------
	// Private functions
	// -----------------
	private static JLabel label (String _s, Font _font, Color _color, int _iWidth){
		// Colour is applied after sizing, since the foreground does not affect the preferred size.
		JLabel lbl = width (new JLabel (_s), _font, _iWidth);
		lbl.setForeground (_color);
		return lbl;
	}
	private static JButton button (ActionListener _listener, String _s, int _iWidth){
		// Every button gets the plain 13-point font; only the width and listener vary.
		JButton btn = width (new JButton (_s), FONT_ARIAL_PLAIN_13, _iWidth);
		btn.addActionListener (_listener);
		return btn;
	}
	/**
	 * Sets the font, then the preferred width (0 keeps the natural one) at the natural height.
	 */
	private static <T extends JComponent> T width (T _c, Font _font, int _iWidth){
		_c.setFont (_font);
		// For example, a label measuring 25 by 17 with its font becomes 120 by 17 when _iWidth is
		// 120; 0 or a negative width leaves both at their natural values.
		if (_iWidth > 0) _c.setPreferredSize (new Dimension (_iWidth, _c.getPreferredSize ().height));
		return _c;
	}
}
