/*
 * Builds a dialog with a translated heading on top, and below it a pirate picture beside a
 * scrollable, read-only translated message. The layout is a GridBagLayout grid: the heading goes
 * in cell (0,0), the picture in (0,1) and the text in (1,1). The caller decides when the dialog is
 * shown.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_PiratesDlg
	extends		JDialog
	implements	CL_Constants
{
	private		static final long serialVersionUID = 1L;

				/**
						Default constructor.
				*/
	public		CL_PiratesDlg()
				{
								// Set properties
								setFont(FONT_ARIAL_PLAIN_13);
								setTitle("xxx PIRATE xxx");
								setIconImage(Toolkit.getDefaultToolkit ().getImage(CL_Path.getDefault()+ "Images/splashimage.gif"));
								// Clicking the window's close control does nothing, so the title
								// bar gives no way to dismiss this dialog.
								setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

								JPanel pnl = new JPanel();
								pnl.setLayout(new GridBagLayout());

								GridBagConstraints c = new GridBagConstraints();
								// Each component is stretched across its cell's width and gets 10
								// pixels of extra internal padding in each direction.
								c.fill = GridBagConstraints.HORIZONTAL;
								c.ipadx = 10;
								c.ipady = 10;

								c.gridx = 0;
								c.gridy = 0;
								pnl.add(CL_AWT.createLabel(CL_Translations.translateByID(99, CL_Application.m_sLang)), c);

								c.gridx = 0;
								c.gridy = 1;
								JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/pirate.gif")));
								// A fixed 130x130 preferred size sets the picture cell's size,
								// whatever the image's own dimensions are.
								lblImg.setPreferredSize(new Dimension(130, 130));
								pnl.add(lblImg, c);

								c.gridx = 1;
								c.gridy = 1;
								JTextArea taa = new JTextArea(CL_Translations.translateByID(100, CL_Application.m_sLang));
								// Only Arabic is laid out right to left; every other language
								// keeps the default orientation.
								if (CL_Application.m_sLang.equals("ARA")) taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
								taa.setFont(FONT_ARIAL_PLAIN_13);
								taa.setEditable(false);
								taa.setLineWrap(true);
								JScrollPane scroll = new JScrollPane(taa);
								// With line wrapping on, long messages wrap to the 500-pixel
								// viewport and scroll vertically within its 100-pixel height.
								scroll.setPreferredSize(new Dimension(500,100));
								pnl.add(scroll, c);

								// Get content pane
								getContentPane().add(pnl);

								// Somes adjustements
								pack();
								setResizable(false);
								// This runs after pack(), so the final size is known and passing
								// null centres the dialog on the screen.
								setLocationRelativeTo(null);
				}

}
