package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A blue, underlined label that opens its address in the browser when clicked.
 */
public class CL_LinkLabel extends JLabel {
	private static final long serialVersionUID = -3870215623107148745L;

	public CL_LinkLabel (String _sText, final String _sUrl){
		super ("<html><u>" + _sText + "</u></html>");
		setForeground (Color.BLUE);
		setToolTipText (_sUrl);
		setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		addMouseListener (new MouseAdapter (){
			@Override
			public void mouseClicked (MouseEvent e){
				try {
					Desktop.getDesktop ().browse (new URI (_sUrl));
				} catch (Exception ex) {
					// No browser (or no desktop support): the address is shown instead.
					CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (ex.getMessage ()).append (" [").append (_sUrl).append ("]").toString (), CL_Constants.SOFTWARE, JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
}
