/*
 * Shows an about window with the version, the registered user, a translated notice, two web links,
 * the Java home and version, the working directory, an uninstall button and a close button. The
 * constructor lays all of this out in a single GridBagLayout column, with every text taken from
 * CL_Translations in the current language. initialize() must then be called to show the masked
 * user name and to enable uninstall only when a user is registered. actionPerformed hides the
 * window on close. On uninstall it checks the licence, calls CL_IP.uninstall and ends the process
 * with System.exit on every path.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Passes itself to the CL_AWT button factories and tells its two buttons apart by the event
 * source.
 */
public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants{
	private static final long serialVersionUID = -7821497888177722419L;
	
	
	/**
	 * Kept as a field so that initialize() can replace the label text after construction.
	 */
	private JLabel m_lblUser= null;
	private JButton m_btnUninstall=null;
	private JButton m_btnClose=null;

	public CL_AboutDialog(){
		this.setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(19, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		JPanel pnl= new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c= new GridBagConstraints();
				
		// A single constraints object is reused for every row; only gridy changes, so horizontal
		// fill and the 10-pixel padding carry over to the rows that no longer reset them.
		c.fill= GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(85, CL_Application.m_sLang)+" "+VERSION), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(m_lblUser= CL_AWT.createLabelB(CL_Translations.translateByID(87, CL_Application.m_sLang)+" "), c);		
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 2;
		// Read-only and wrapped inside a 400x100 scroll pane, so a long translated notice scrolls
		// instead of widening the dialog.
		JTextArea txtArea= new JTextArea(CL_Translations.translateByID(86, CL_Application.m_sLang));
		JScrollPane scroll= new JScrollPane(txtArea);
		scroll.setPreferredSize(new Dimension(400, 100));
		txtArea.setFont(FONT_ARIAL_PLAIN_13);
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		
		pnl.add(scroll, c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		// Blank labels act as vertical spacers between groups of rows.
		pnl.add(new JLabel(" "), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		// The language code is appended to fill the LANGUAGE parameter at the end of the address.
		pnl.add(new CL_LinkLabel(
		"https://www.vendor.example/", 
		URL_EUROPESOFTWARES+CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel(
		"e-Commerce / e-support", 
		URL_SUPPORT+CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c);
		
		JPanel pnlJava= new JPanel();
		// A 5-pixel left edge and 1-pixel sides mark the groups: red around the Java details, blue
		// around the working directory.
		pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
		pnlJava.setLayout(new GridBagLayout());
		GridBagConstraints ca= new GridBagConstraints();
		// No fill, so each label keeps its natural width in the two-column label/value grid.
		ca.fill= GridBagConstraints.NONE;
		ca.ipadx = 10;
		ca.ipady = 10;
		ca.gridx = 0;
		ca.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), ca);
		ca.gridx = 1;
		ca.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), ca);
		ca.gridx = 0;
		ca.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), ca);
		ca.gridx = 1;
		ca.gridy = 1;
		// sun.arch.data.model gives the JVM word size, for example "64", shown as "64 Bits".
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version")+" - "+System.getProperty("sun.arch.data.model")+" Bits"), ca);
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava, c);
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new JLabel(" "), c);
		JPanel pnlPath= new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());
		GridBagConstraints cp= new GridBagConstraints();
		cp.fill= GridBagConstraints.NONE;
		cp.ipadx = 10;
		cp.ipady = 10;
		cp.gridx = 0;
		cp.gridy = 0;
		// user.dir is the directory the process was started from.
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), cp);
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath, c);
		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new JLabel(" "), c);
		
		
		c.gridx = 0;
		c.gridy = 11;
		// Kept as a field so that initialize() can enable or disable it.
		pnl.add(m_btnUninstall= CL_AWT.createButton300(this, CL_Translations.translateByID(101, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new JLabel(" "), c);
		
		getContentPane().add(pnl, BorderLayout.CENTER);
		
		JPanel buttonPane = new JPanel();
		m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(88, CL_Application.m_sLang));
		buttonPane.add(m_btnClose);		
		
		getContentPane().add(buttonPane, BorderLayout.SOUTH);	
		
		// Closing the window disposes it, while the Close button only hides it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE); 
		pack();
		}

	// Shows the registered user name masked between its first and last '-'
	public void initialize( ){
		// An empty name disables uninstall and leaves the label as built. For "AB-12-CD" the text
		// up to the first '-' is "AB" and the text after the last '-' is "CD", giving "AB*CD"; a
		// name with no '-' makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String sUser= CL_RegistryUser.getName();
		m_btnUninstall.setEnabled(!sUser.equals(""));
		if (!sUser.equals("")) m_lblUser.setText(
		CL_Translations.translateByID(87, CL_Application.m_sLang)+" "+
		sUser.substring(0, sUser.indexOf("-"))+
				"*"+
		sUser.substring(sUser.lastIndexOf("-")+1, sUser.length()));
		}
	
	public void actionPerformed(ActionEvent e){
		if (e.getSource()== m_btnClose) 
			setVisible(false);
		else
			if (e.getSource()== m_btnUninstall) 
				{
				// Name and licence are read again from the registry instead of being taken from
				// the label.
				String sName= CL_RegistryUser.getName();
				String sLicence= CL_RegistryUser.getLicence();
				if (sName.equals(""))
				System.exit(0);
				else
					if (CL_Licence.controlLicence(null, sName, sLicence))
					{					
					// Two result values are handled on their own: 999999 shows an information
					// message with the activation address and 9999 shows an error. Both then exit
					// before resetKEYS, so the stored keys are kept.
					int iResult= CL_IP.uninstall(sName, sLicence);
	  				if (iResult== 999999)
					{
					CL_OptionPane.showMessageDialog(	(JFrame) null,
					CL_AWT.createLabel(
					CL_Translations.translateByID(97, CL_Application.m_sLang)+
					" [https://activation.vendor.example/]"),
					SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
					}
					if (iResult== 9999)
					{
					CL_OptionPane.showMessageDialog(	(JFrame) null,
					CL_AWT.createLabel(
					CL_Translations.translateByID(107, CL_Application.m_sLang)),
					SOFTWARE, JOptionPane.ERROR_MESSAGE);
					System.exit(0);
					}
					// Any other result clears the stored keys and shows two messages, the second
					// ending with the numeric result, before exiting.
					CL_RegistryUser.resetKEYS();
					
					CL_OptionPane.showMessageDialog(	(JFrame) null,
					CL_AWT.createLabel(
					CL_Translations.translateByID(105, CL_Application.m_sLang)),
					SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
					
					CL_OptionPane.showMessageDialog(	(JFrame) null,
					CL_AWT.createLabel(
					CL_Translations.translateByID(102, CL_Application.m_sLang)+" "+iResult),
					SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
					}
					else
					System.exit(0);
				}
		}

}
