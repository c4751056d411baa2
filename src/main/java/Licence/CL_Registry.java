/*
 * Keeps licence state in the user-root Preferences node. CCKEY and CCYEARKEY hold the day of year
 * and year of the first run, written once by insertKEYS, and verifyKEYS turns them into the days
 * left of a 30-day trial, storing BLOCK under CCOKKEY once it is over. The other methods set and
 * read the CCPIRATEKEY and CCHTTPKEY flags, where only the exact text "BLOCK" counts as set.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
*
* Registry keys
*
**/
public class CL_Registry implements CL_Constants
{
  /*******************************************************************************************/
	public static void insertKEYS()
	{
		GregorianCalendar calendar = new GregorianCalendar();

		Preferences p      = Preferences.userRoot();
		String      strKey = p.get("CCKEY", "");

		// Written only when absent, so later runs keep the first-run day and year.
		if(strKey.equals(""))
		{
			p.put("CCKEY", calendar.get(Calendar.DAY_OF_YEAR)+"");
		}

    strKey = p.get("CCYEARKEY", "");
		if(strKey.equals(""))
		{
			p.put("CCYEARKEY", calendar.get(Calendar.YEAR)+"");
		}
	}

  /*******************************************************************************************/
	public static int verifyKEYS()
	{
		GregorianCalendar  calendar   = new GregorianCalendar();
		int                NowDay     = calendar.get(Calendar.DAY_OF_YEAR);

		Preferences        p          = Preferences.userRoot();
		String             strKey     = p.get("CCOKKEY", "");

		// Once BLOCK is stored the trial count stays 0; no method here removes it.
		if(strKey.equals("BLOCK")) return 0;

    strKey = p.get("CCYEARKEY", "");
		// Relies on insertKEYS having stored the year, otherwise parseInt throws. Example: first
		// day 100 and today 110 give 100 + 30 - 110 = 20 days left.
		if(calendar.get(Calendar.YEAR)==Integer.parseInt(strKey))
		{
      strKey = p.get("CCKEY", "");
			if((30-NowDay+Integer.parseInt(strKey))>0)
			{
				return -NowDay+Integer.parseInt(strKey)+30;
			}
			else
			{
			  p.put("CCOKKEY", "BLOCK");
				return 0;
			}
		}
		else
		if(calendar.get(Calendar.YEAR)>Integer.parseInt(strKey))
		{
      strKey = p.get("CCKEY", "");
			// In a later year 365 is added to today's day; first day 350 and today day 5 give 350
			// + 30 - 370 = 10 days left.
			if((30-(NowDay+365)+Integer.parseInt(strKey))>0)
			{
				return -(NowDay+365)+Integer.parseInt(strKey)+30;
			}
			else
			{
			  p.put("CCOKKEY", "BLOCK");
				return 0;
			}
		}
    else
		{
			// A stored year later than the current one also blocks the trial.
			p.put("CCOKKEY", "BLOCK");
			return 0;
		}
	}

  /*******************************************************************************************/
	public static boolean isPirate()
	{
		Preferences p      = Preferences.userRoot();
		String      strKey = p.get("CCPIRATEKEY", "");
		if(strKey.equals("BLOCK")) return true;
		else
		return false;
	}

    /*******************************************************************************************/
	public static void unblockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("CCPIRATEKEY", "OK");
	}

  /*******************************************************************************************/
	public static void blockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("CCPIRATEKEY", "BLOCK");
	}

  /*******************************************************************************************/
	public static void blockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("CCHTTPKEY", "BLOCK");
	}

    /*******************************************************************************************/
	public static void unblockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("CCHTTPKEY", "OK");
	}

    /*******************************************************************************************/
	public static boolean isBlockHTTP()
	{
		Preferences p      = Preferences.userRoot();
		String      strKey = p.get("CCHTTPKEY", "");
		if(strKey.equals("BLOCK")) return true;
		else
		return false;
	}
}
