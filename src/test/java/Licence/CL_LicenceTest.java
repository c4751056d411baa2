/*
 * Checks the licence rules. Every pairing of seven user names with four codes must be refused by
 * CL_Licence.controlLicence, without marking this machine as pirate and without exiting. The name
 * and licence stored in preferences carry a host name after "*", and they must read as empty when
 * it is another host's and come back whole when it is this one's.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Support.CL_Answers;

import Util.CL_Crypto;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class CL_LicenceTest
{
	@Test
	void shortUsersAndWrongCodesAreRefusedInEveryDatingBranch()
	{
		CL_Answers.refuseExits();
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
		// Removing the pirate key makes isPirate start false, so the check at the end shows that
		// no refusal set it.
		Preferences.userRoot().remove("CCPIRATEKEY");
		// ten characters or fewer; then 2015 and later, 2013/2014, 2012 by month, old names
		String[] users = { "CC1-A-2016", "CC1", "", "CC1-SOMEONE-2016", "CC1-SOMEONE-2014", "CC1-SOMEONE-072012", "CC1-SOMEONE-2009" };
		String[] codes = { "", "1-2-3-4", "ABCD-EFGH-IJKL-MNOP", "CC1-SOMEONE-2016" };
		// Seven users by four codes give 28 pairs, and the message names the failing pair.
		for (String user : users)
			for (String code : codes)
				assertFalse(CL_Licence.controlLicence(null, user, code), user + " / " + code);
		assertFalse(CL_Registry.isPirate());
		assertTrue(CL_Answers.exits.isEmpty());
	}

	@Test
	void valuesWrittenOnAnotherMachineReadAsEmpty()
	{
		Preferences p = Preferences.userRoot();
		try
		{
			// The suffix OTHER is not this machine's host name, so both values must read as empty.
			p.put("CCNAMEKEY", CL_Crypto.cr("CC1-SOMEONE-2016*OTHER", 24));
			p.put("CCLICENCEKEY", CL_Crypto.cr("ABCD-EFGH*OTHER", 22));
			assertEquals("", CL_RegistryUser.getName());
			assertEquals("", CL_RegistryUser.getLicence());
			// the same values written for this machine are read back, a "*" in the name kept
			p.put("CCNAMEKEY", CL_Crypto.cr("CC1-SOME*ONE-2016*" + CL_RegistryUser.getLocalHostName(), 24));
			p.put("CCLICENCEKEY", CL_Crypto.cr("ABCD-EFGH*" + CL_RegistryUser.getLocalHostName(), 22));
			assertEquals("CC1-SOME*ONE-2016", CL_RegistryUser.getName());
			assertEquals("ABCD-EFGH", CL_RegistryUser.getLicence());
		}
		finally
		{
			// The keys are removed even on failure, so later tests start unregistered.
			p.remove("CCNAMEKEY");
			p.remove("CCLICENCEKEY");
		}
	}
}
