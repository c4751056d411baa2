package Application.Model;

import Constants.CL_Constants;

import Util.CL_Path;

/**
 * Reads and rewrites LICENCES.XML under CL_Path.getDefault(). Each RECORD holds a LIC_NAME and a
 * LIC_VALUE child; the values are kept encoded by CL_Crypto.
 */
public class CL_Licences implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/LICENCES.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	/**
	 * The first matching record's LIC_VALUE; "" when no record matches or the file cannot be read.
	 */
	public static String get (String _sName){
		return CL_Parameters.getValue (XMLFILE, "LIC_NAME", "LIC_VALUE", _sName);
	}
	/**
	 * Rewrites every record with this name.
	 */
	public static void set (String _sName, String _sValue){
		CL_Parameters.setValue (XMLFILE, "LIC_NAME", "LIC_VALUE", _sName, _sValue);
	}
}
