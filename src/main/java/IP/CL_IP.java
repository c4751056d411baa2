package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The activation client. Each call asks URL_INSTALL, with the user, the licence and this machine's
 * identifier, for the installations counted for the licence and the installations it allows. The
 * answer's first line is these two integers separated by a blank ("3 5"). Any failure (no network,
 * an error status, another answer) gives 9999 for both, the "server error" value.
 */
public class CL_IP implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static final int TIMEOUT = 5000;
	private static final int SERVER_ERROR = 9999;
	// ---------
	// Members
	// ---------
	private static int m_iCount = SERVER_ERROR;
	private static int m_iMax = SERVER_ERROR;
	// ----------------
	// Public functions
	// ----------------
	public static void install (String _sUser, String _sLicence){
		ask ("INSTALL", _sUser, _sLicence);
	}
	/**
	 * Removes this machine's installation; returns the count left for the licence.
	 */
	public static int uninstall (String _sUser, String _sLicence){
		ask ("UNINSTALL", _sUser, _sLicence);
		return m_iCount;
	}
	public static int getCount (){
		return m_iCount;
	}
	public static int getMax (){
		return m_iMax;
	}
	// -----------------
	// Private functions
	// -----------------
	private static synchronized void ask (String _sAction, String _sUser, String _sLicence){
		m_iCount = SERVER_ERROR;
		m_iMax = SERVER_ERROR;
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL (URL_INSTALL + "ACTION=" + _sAction + "&USER=" + encode (_sUser) + "&LICENCE=" + encode (_sLicence) + "&HOST=" + encode (CL_RegistryUser.getLocalHostName ())).openConnection ();
			con.setConnectTimeout (TIMEOUT);
			con.setReadTimeout (TIMEOUT);
			try (BufferedReader br = new BufferedReader (new InputStreamReader (con.getInputStream (), StandardCharsets.UTF_8))) {
				String[] s = br.readLine ().trim ().split ("\\s+");
				int iCount = Integer.parseInt (s[0]);
				int iMax = Integer.parseInt (s[1]);
				m_iCount = iCount;
				m_iMax = iMax;
			}
		} catch (Exception e) {
			// Both values stay at SERVER_ERROR.
		}
		finally { if (con != null) con.disconnect (); }
	}
	private static String encode (String _s){
		return URLEncoder.encode (_s, StandardCharsets.UTF_8);
	}
}
