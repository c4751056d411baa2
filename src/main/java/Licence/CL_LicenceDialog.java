/*
 * Builds the user and code entry window and runs the start-up licence flow. start either starts
 * the controller at once, shows the window as a demo prompt whose button carries the days left
 * from CL_Registry, or shows it after a message when the block flag is set, opening several web
 * pages on some of those paths. actionPerformed handles the two buttons: demo starts the
 * controller unless the trial count is zero, and save checks the pair with
 * CL_Licence.controlLicence, installs it through CL_IP, compares the reported count with a limit,
 * stores the keys and clears the block flag before starting the controller. Every refusal except
 * an empty field or a wrong key ends the program.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
*
* Licence dialog
*
**/
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID  = 8774626589910221950L;

	// Components
  private JButton  m_btnDemo = null;
  private JButton  m_btnSave = null;
  private JTextField m_TxtUser = null;
	private JTextField m_TxtCode = null;

	// Control
 	private CL_Controller m_controller = null;

 	// Dialog
 	private CL_LicenceDialog m_licenceDlg = null;

  /*******************************************************************************************/
  public CL_LicenceDialog(CL_Controller _controller)
  {
    super();

    setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(20, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		//
		CL_Registry.insertKEYS();

		// The dialog keeps a reference to itself so the save handler can pass it to
		// controlLicence, which hides it before exiting.
		m_controller = _controller;
		m_licenceDlg = this;

    JPanel licencePane = new JPanel();
    // A 2x2 grid with 3-pixel gaps pairs each label with its field, user row first, code row
    // second.
    licencePane.setLayout(new GridLayout(2,2,3,3));

    // User
    licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(21, CL_Application.m_sLang)));
    licencePane.add(m_TxtUser = CL_AWT.createTextField300L());

    // Code
    licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(22, CL_Application.m_sLang)));
    licencePane.add(m_TxtCode = CL_AWT.createTextField300L());

		// Add
		getContentPane().add(licencePane, BorderLayout.CENTER);

    // Buttons
    JPanel pnlS = new JPanel();
    // The demo label starts with the trial days from CL_Registry.verifyKEYS, which relies on
    // insertKEYS above having stored the first-run year and day; without them the year could not
    // be parsed.
    pnlS.add(m_btnDemo = CL_AWT.createButton200(this, (CL_Registry.verifyKEYS()+" "+CL_Translations.translateByID(23, CL_Application.m_sLang))));
    pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(24, CL_Application.m_sLang)));
    getContentPane().add(pnlS, BorderLayout.SOUTH );

    // Actions
    addWindowListener(new WindowHandler());

		pack();
		setResizable(false);
    setLocationRelativeTo(null);
		// The window stays hidden until start decides it is needed.
		setVisible(false);
  }

	/*******************************************************************************************/
  class WindowHandler extends WindowAdapter
	{
    /**
     * Closing the window ends the whole program, so the prompt cannot be dismissed while the
     * application keeps running.
     */
    public void windowClosing(WindowEvent e) {System.exit(0);}
  }

  /*******************************************************************************************/
	public void start()
	{
		// A stored block flag takes priority over any saved user keys.
		if(!CL_Registry.isPirate())
		{
			// Valid stored user keys skip the window and start the controller directly.
			if(CL_RegistryUser.verifyKEYS())
			{
				// Fonction complete
				m_controller.initialize();
			}
			else
			{
				// Fonction demo
				if(CL_Registry.verifyKEYS()>=0 && CL_Registry.verifyKEYS()<31 && (CL_Registry.verifyKEYS()%10)==0)
				{
          // Pages open only where the desktop supports browsing; a failure stops the remaining
          // pages but the window still appears.
          if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
          {
						try
						{
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));
    					Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-clicandcapture/clicandcapture.aspx?LANGUAGE="+CL_Application.m_sLang));
              Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE="+CL_Application.m_sLang));
					    Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE="+CL_Application.m_sLang));
    					Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=CC&LANGUAGE="+CL_Application.m_sLang));
						}
						catch(IOException | URISyntaxException e){}
					}
				}
				setVisible(true);
			}
		}
		else
		{
			// Pirate
			if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try
				{
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));
    		  Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-clicandcapture/clicandcapture.aspx?LANGUAGE="+CL_Application.m_sLang));
    			Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE="+CL_Application.m_sLang));
    			Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE="+CL_Application.m_sLang));
    			Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=CC&LANGUAGE="+CL_Application.m_sLang));
				}
				catch(IOException | URISyntaxException e){}
			}
      // After this message the same entry window is shown; a successful save clears the flag
      // through unblockPirate.
      CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(95, CL_Application.m_sLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
			setVisible(true);
		}
	}

	/*******************************************************************************************/
  public void actionPerformed(ActionEvent e)
	{
		// ----------------
		// DEMO
		// ----------------
    if(e.getSource()==m_btnDemo)
		{
			// A trial count of 0 shows a message and exits; any other value starts the controller.
			setVisible(false);
			if(CL_Registry.verifyKEYS()==0)
      {
        // No More Demo
        CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(25, CL_Application.m_sLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
      }
			m_controller.initialize();
		}
		else
		// ----------------
		// FULL
		// ----------------
		if(e.getSource()==m_btnSave)
		{
	    // Both fields are trimmed and written back so compared and stored values carry no
	    // surrounding spaces; an empty field leaves the window open without a message.
	    m_TxtUser.setText(m_TxtUser.getText().trim());
	    m_TxtCode.setText(m_TxtCode.getText().trim());
      if(m_TxtUser.getText().equals("") || m_TxtCode.getText().equals("")) return;

      // controlLicence may itself end the program, for a matching code on a name not starting with
      // "CC".
      if(CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()))
      {
        CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
        // The counts 999999 and 9999 each end the program after their own message, before any
        // limit is checked.
        if(CL_IP.getCount()==999999)
        {
          CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(97, CL_Application.m_sLang)+" [https://activation.vendor.example/]"), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }

        if(CL_IP.getCount()==9999)
        {
          CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(107, CL_Application.m_sLang)), "ClicCapture", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }

        // controlLicence only accepts names longer than ten characters, so characters 2 and 3
        // always exist; "SI" or "EN" there selects the CL_IP.getMax limit, anything else a limit
        // written in the name itself.
        if (m_TxtUser.getText().substring(2,4).equals("SI") == false &&
            m_TxtUser.getText().substring(2,4).equals("EN") == false)
        {
				  // The limit is parsed from index 2 up to the first '-', so the name needs a '-'
				  // after digits there; for "CC12-..." the limit is 12, and a count from 1 to 12
				  // passes.
				  if (CL_IP.getCount() > 0 && CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-"))))
          {
					  // Keys are stored and the block flag cleared before the messages and before
					  // the controller starts.
					  CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
				    CL_Registry.unblockPirate();
				    CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(83, CL_Application.m_sLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
				    // The message appends the limit minus the count, for example 12 - 3 = 9.
				    CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(102, CL_Application.m_sLang)+ " "+((Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))) - CL_IP.getCount())), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
					  CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(104, CL_Application.m_sLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
				    m_controller.initialize();
          }
			    else
          {
				      CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(103, CL_Application.m_sLang)), "ClicCapture", JOptionPane.ERROR_MESSAGE);
				      System.exit(0);
          }
				}
				else
				{
          // A maximum of 9999 ends the program like the count check above; otherwise the count may
          // reach but not exceed the maximum, shown as count/max, for example 3/5.
          if(CL_IP.getMax()==9999)
          {
            CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(107, CL_Application.m_sLang)), "ClicCapture", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }

				  if (CL_IP.getCount() <= CL_IP.getMax())
          {
					  CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
				    CL_Registry.unblockPirate();
				    CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(83, CL_Application.m_sLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
				    CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)+ " "+CL_IP.getCount()+"/"+CL_IP.getMax()), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
				    m_controller.initialize();
          }
			    else
          {
				      CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(103, CL_Application.m_sLang)), "ClicCapture", JOptionPane.ERROR_MESSAGE);
				      System.exit(0);
          }
				}
			}
      else
			{
			  // A wrong key only shows a message and leaves the window open for another try.
			  CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(84, CL_Application.m_sLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
