/*
 * Stores, reads and checks a licence name and key, tying both to a machine string built from the
 * MAC address. insertKEYS writes them encrypted to the user-root Preferences (each joined to the
 * machine string by '*') and to CL_Licences (name, licence and machine string as three values),
 * and resetKEYS blanks them. verifyKEYS reads both stores. When the Preferences hold nothing for
 * this machine, it checks the CL_Licences values, the machine string and the install count, shows
 * an ok or not-ok image for three seconds, and on success calls insertKEYS, so later calls take
 * the Preferences path. The outcome is kept in the shared static isLicenceOK.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * CL_RegistryUser
 */
public class CL_RegistryUser implements CL_Constants
{
	/**
	 * Shared result of the last insert, reset or check; verifyKEYS returns it, except on its early
	 * false return, which leaves it unchanged.
	 */
	public static boolean isLicenceOK = false;
	
	/**
	 * insertKEYS
	 * ========================================================================
	 * @param _strName
	 * @param _strLicence
	 * ========================================================================
	 */
	public static void insertKEYS(String _strName, String _strLicence)
	{
		// Ajouter base encryptée
		Calendar cal = Calendar.getInstance();
		// Records the insertion day, formatted by the yyyyMMdd formatter and encrypted with 29, in
		// CL_Parameters rather than in either licence store.
		CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
		
		// ---------------------------------------------------------------------
		Preferences p = Preferences.userRoot();
		// Each Preferences value is the plain text plus '*' plus the machine string, so getName
		// and getLicence can split at the last '*' and reject values written on another machine.
		// The number given to cr (24 here, 22 for the licence) must match the one given to decr
		// when reading.
		p.put("CCNAMEKEY", CL_Crypto.cr(_strName + "*" + getLocalHostName(), 24));
		p.put("CCLICENCEKEY", CL_Crypto.cr(_strLicence + "*" + getLocalHostName(), 22));
	
		// ---------------------------------------------------------------------
		CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 24));
		CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 22));
		// CL_Licences keeps the three parts apart, encrypted with the same numbers verifyKEYS
		// decrypts with: 24 for the name and the machine string, 22 for the licence.
		CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 24));
		
		isLicenceOK = true;
	}
	
		
	/**
	 * resetKEYS
	 * ========================================================================
	 */
	public static void resetKEYS()
	{
		Preferences p = Preferences.userRoot();
		// Values are overwritten with empty strings, not removed from the Preferences node.
		p.put("CCNAMEKEY", "");
		p.put("CCLICENCEKEY", "");
	
		// ---------------------------------------------------------------------
		CL_Licences.set("CRYPTO_A", "");
		CL_Licences.set("CRYPTO_B", "");
		CL_Licences.set("CRYPTO_C", "");
		
		isLicenceOK = false;
	}
	
		
	/**
	 * verifyKEYS
	 * ========================================================================
	 * @return boolean
	 * ========================================================================
	 */
	public static boolean verifyKEYS()
	{
		// sCryptoC is the machine string stored by insertKEYS, compared below with the one built
		// now.
		String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 24);
		String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 22);
		String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 24);
	
		// Returns false without touching isLicenceOK when all three CL_Licences values are empty
		// while the Preferences still give a name and licence for this machine.
		if (
				sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") &&
				!getName().equals("") && !getLicence().equals("")
			)
			return false;
		
		// getName and getLicence return "" when the stored machine suffix differs from the current
		// one; both empty selects the CL_Licences path, otherwise the else branch checks the
		// Preferences pair alone.
		if (getName().equals("") && getLicence().equals(""))
		{
			// First gate on the CL_Licences path: the decrypted name and licence must pass
			// CL_Licence.controlLicence before the machine string is compared.
			if (CL_Licence.controlLicence(null, sCryptoA, sCryptoB))
			{
				// A licence copied from another machine, or kept after the MAC string changes,
				// fails here and gets the not-ok dialog below.
				if (getLocalHostName().equals(sCryptoC))
				{
					// install runs before any getCount or getMax call, so every count check below
					// sees its result.
					CL_IP.install(sCryptoA, sCryptoB);
					
					// These three counts end the program: the not-ok image shows for three
					// seconds, then System.exit(0) runs and nothing below executes.
					if (CL_IP.getCount() == 9999 ||
						CL_IP.getCount() == 99999 ||
						CL_IP.getCount() == 999999)
					{
						// JDialog is modeless by default, so setVisible returns at once; the sleep
						// keeps the image up for about 3000 ms and blocks the calling thread
						// meanwhile, and DO_NOTHING_ON_CLOSE keeps the user from closing it early.
						JDialog f = new JDialog();
						f.setTitle("LICENCE.XML");
						f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
						JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
						lblImg.setPreferredSize(new Dimension(100, 100));
						f.add(lblImg, BorderLayout.CENTER);
						f.pack();
						f.setLocationRelativeTo(null);
						f.setResizable(false);
						f.setVisible(true);
						try
						{
							Thread.sleep(3000);
						}
						catch (InterruptedException ie)
						{
						}
						f.setVisible(false);
			      		System.exit(0);
					}
					
					// Characters 2 and 3 of the name pick the limit: "SI" or "EN" use
					// CL_IP.getMax(), any other pair uses the number inside the name. A name
					// shorter than four characters makes substring throw
					// StringIndexOutOfBoundsException.
					if (sCryptoA.substring(2, 4).equals("SI") ||
						sCryptoA.substring(2, 4).equals("EN"))
					{
						// A count equal to the maximum still passes.
						if (CL_IP.getCount() <= CL_IP.getMax())
				    	{
							// Writing the Preferences pair means the next verifyKEYS call takes
							// the final else branch.
							insertKEYS(sCryptoA, sCryptoB);
				    		isLicenceOK = true;
				    		
				    		JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);
							try
							{
								Thread.sleep(3000);
							}
							catch (InterruptedException ie)
							{
							}
							f.setVisible(false);
				    	}
				    	else
				    	{
				    		// Count above the maximum: the keys are not stored and the flag is
				    		// cleared.
				    		isLicenceOK = false;
				    		JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);
							try
							{
								Thread.sleep(3000);
							}
							catch (InterruptedException ie)
							{
							}
							f.setVisible(false);
				    	}
					}
					else
					{
						// Maximum count is encoded in the name between index 2 and the first "-"
						if (CL_IP.getCount() >= 0 &&
							CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-"))))
				    	{
							// Example: the name "AB12-X" has "12" at positions 2 to 3 (not SI or
							// EN), and the text up to the first '-' is also "12", so counts 0 to
							// 12 pass. A name without '-' makes substring throw, and non-digits
							// there make parseInt throw NumberFormatException.
							insertKEYS(sCryptoA, sCryptoB);
				    		isLicenceOK = true;
				    		
				    		JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);
							try
							{
								Thread.sleep(3000);
							}
							catch (InterruptedException ie)
							{
							}
							f.setVisible(false);
				    	}
				    	else
				    	{
				    		isLicenceOK = false;
				    		JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);
							try
							{
								Thread.sleep(3000);
							}
							catch (InterruptedException ie)
							{
							}
							f.setVisible(false);
				    	}
					}
				}
				else
				{
					// Reached when the stored machine string differs from the current one.
					isLicenceOK = false;
					JDialog f = new JDialog();
					f.setTitle("LICENCE.XML");
					f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
					JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
					lblImg.setPreferredSize(new Dimension(100, 100));
					f.add(lblImg, BorderLayout.CENTER);
					f.pack();
					f.setLocationRelativeTo(null);
					f.setResizable(false);
					f.setVisible(true);
					try
					{
						Thread.sleep(3000);
					}
					catch (InterruptedException ie)
					{
					}
					f.setVisible(false);
				}
			}
			else
			{
				// Reached when controlLicence rejects the CL_Licences name and licence.
				isLicenceOK = false;
				JDialog f = new JDialog();
				f.setTitle("LICENCE.XML");
				f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
				lblImg.setPreferredSize(new Dimension(100, 100));
				f.add(lblImg, BorderLayout.CENTER);
				f.pack();
				f.setLocationRelativeTo(null);
				f.setResizable(false);
				f.setVisible(true);
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException ie)
				{
				}
				f.setVisible(false);
			}
		}
		else
		{
			// Preferences path: only the name and licence read back for this machine are checked;
			// the CL_Licences values and the install count are not used.
			isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
		}
		
		
		return isLicenceOK;
	}
	
	/**
	 * getName
	 * ========================================================================
	 * @return String
	 * ========================================================================
	 */
	public static String getName()
	{
		Preferences p = Preferences.userRoot();
		// Splitting at the last '*' keeps any '*' inside the name. Example: decrypted "ACME*M"
		// with the machine string "M" returns "ACME"; any other suffix returns "".
		String sCryptoA = CL_Crypto.decr(p.get("CCNAMEKEY", ""), 24);
		
		// --  ---------------------------------------------------------------------
		String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*") + 1, sCryptoA.length());
		if (!sCryptoC.equals(getLocalHostName()))
			return "";
		
		return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
	}
	
	/**
	 * getLicence
	 * ========================================================================
	 * @return String
	 * ========================================================================
	 */
	public static String getLicence()
	{
		Preferences p = Preferences.userRoot();
		// Same split and machine check as getName, on CCLICENCEKEY with the number 22.
		String sCryptoB = CL_Crypto.decr(p.get("CCLICENCEKEY", ""), 22);
		
		String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*") + 1, sCryptoB.length());
		if (!sCryptoC.equals(getLocalHostName()))
			return "";
		
		return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
	}
	
		
	/**
	 * getLocalHostName
	 * ========================================================================
	 * @return String
	 * ========================================================================
	 */
	public static String getLocalHostName()
	{
		String sMac = CL_Mac.getMacAddress();
		
		// Joins ten copies of the MAC string with '-', each with one character replaced
		// everywhere. Example for "0E27": "9E27-0E37-5E27-0E21-0E27-0F27-0E87-0E27-0E27-0E27".
		// replace is case-sensitive, so lowercase letters are left as they are, and the result
		// changes only when the MAC string changes.
		return sMac.replace("0", "9") + "-" + sMac.replace("2", "3") + "-" + sMac.replace("0", "5") + "-" + sMac.replace("7", "1") + "-" +
			   sMac.replace("6", "7") + "-" + sMac.replace("E", "F") + "-" + sMac.replace("2", "8") + "-" + sMac.replace("3", "6") + "-" +
			   sMac.replace("F", "E") + "-" + sMac.replace("1", "2");
	}

}
