/*
 * Checks a user name and code pair. controlLicence picks one of four formulas by the ending of the
 * user name, sums a per-character term over the name into four counters, joins them as "a-b-c-d"
 * and compares that text with the entered code. For names ending in 082014 to 122014, or in a year
 * of 2015 or later, the joined text is first passed through CL_ABC.convert.
 * isGreatherOrEqualThan2015 reads the last four characters as a year for that choice. A matching
 * code for a name that does not start with "CC" writes the TRYS parameter and the CCPIRATEKEY
 * block flag, shows a dialog for 30 seconds and ends the program.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

/**
*
* Licence check
*
**/
public class CL_Licence implements CL_Constants
{

  /*******************************************************************************************/
	public static boolean isGreatherOrEqualThan2015(String _user)
	{
	  // Any failure returns false rather than throwing, such as a name shorter than four
	  // characters or a non-numeric tail; for example "XX-ABC-2016" yields 2016 and true, and
	  // "XX-ABC-20AB" yields false.
	  try
	  {
			int iYear = Integer.parseInt(_user.substring(_user.length()-4, _user.length()));
			if(iYear<2015)
			{
			  return false;
			}
		  else
			{
		    return true;
			}
	  }
	  catch(Exception e)
	  {
		  return false;
	  }
	}

  /*******************************************************************************************/
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
		String   strCodeEntered   = "";
		int      intCodeEntered1  = 0;
		int      intCodeEntered2  = 0;
		int      intCodeEntered3  = 0;
		int      intCodeEntered4  = 0;

		// Names of ten characters or fewer are refused before any code is computed.
		if(_user.length()>10)
		{
			// Branch order matters: names ending in 082014..122014 or in 2015 or later must be
			// caught here, before the plainer "2014" test below would send them to the unconverted
			// formula.
			if(_user.endsWith("082014") || _user.endsWith("092014") || _user.endsWith("102014") || _user.endsWith("112014") || _user.endsWith("122014") || isGreatherOrEqualThan2015(_user))
			{
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					// Each character adds 73 plus six times its code mod 5, so 'A' (65) adds 73
					// and 'B' (66) adds 79; the three loops below follow the same pattern with
					// other constants.
					intCodeEntered1 = ((j % 5)*6)+73+intCodeEntered1;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered2 = ((j % 3)*8)+95+intCodeEntered2;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered3 = ((j % 7)*5)+87+intCodeEntered3;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered4 = ((j % 4)*3)+75+intCodeEntered4;
				}
				strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4 ;
				// Only this branch converts the joined text; the other three compare the raw
				// "a-b-c-d" form.
				strCodeEntered = CL_ABC.convert(strCodeEntered);
			}
			else
			if(_user.endsWith("2013") || _user.endsWith("2014"))
			{
				for(int i=0; i<_user.length(); i++)
				{
			    char c= _user.charAt(i);
				  int j = (int)c;
					intCodeEntered1 = ((j % 5)*6)+73+intCodeEntered1;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered2 = ((j % 3)*8)+95+intCodeEntered2;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered3 = ((j % 7)*5)+87+intCodeEntered3;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered4 = ((j % 4)*3)+75+intCodeEntered4;
				}
				strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4 ;
			}
			else
			if(_user.endsWith("062012") || _user.endsWith("072012") || _user.endsWith("082012") || _user.endsWith("092012") || _user.endsWith("102012") || _user.endsWith("112012") || _user.endsWith("122012"))
			{
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					// Same shape as the fallback branch below, but each step here subtracts a
					// further 8, and the next three loops subtract a further 7, 6 and 5.
					intCodeEntered1 = (j*9)+intCodeEntered1-1-8;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered2 = (j*7)+86+intCodeEntered2-7;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered3 = (j*3)+44+intCodeEntered3-6;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c= _user.charAt(i);
					int j = (int)c;
					intCodeEntered4 = (j*6)+56+intCodeEntered4-5;
				}
				strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4 ;
			}
			else
			{ // OLD
				for(int i=0; i<_user.length(); i++)
				{
				  char c = _user.charAt(i);
				  int j = (int)c;
				  intCodeEntered1 = (j*9)+intCodeEntered1-1;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = (int)c;
					intCodeEntered2 = (j*7)+86+intCodeEntered2;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = (int)c;
			    intCodeEntered3 = (j*3)+44+intCodeEntered3;
				}
				for(int i=0; i<_user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = (int)c;
					intCodeEntered4 = (j*6)+56+intCodeEntered4;
				}
				strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4 ;
			}

			// Concatenating with "" turns a null code into the text "null" instead of making
			// equals throw.
			String strCode = _code+"";
			if (strCode.equals(strCodeEntered))
			{
        // A matching code for a name that does not start with "CC" never returns: the parameter
        // and block flag are stored, the entry dialog is hidden and the program exits after the
        // 30-second display.
        if (_user.startsWith("CC") != true)
        {
				  // ERROR
          CL_Parameters.set("TRYS", "true");
          CL_Registry.blockPirate();
					if(_licenceDlg!=null)
					{
  					_licenceDlg.setVisible(false);
					}
          CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
          piratesDlg.setVisible(true);
          // Painting directly makes the dialog show its contents before this thread sleeps for 30
          // seconds.
          piratesDlg.update(piratesDlg.getGraphics());

          try {Thread.sleep(30000);} catch(InterruptedException e){}
          piratesDlg.setVisible(false);
          System.exit(0);
        }
        return true;
			}
			else // WRONG KEY
			{
				return false;
			}
		}
		else //WRONG USER
		{
			return false;
		}
	}
}
