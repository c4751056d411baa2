package Util;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * This machine's hardware (MAC) address.
 */
public class CL_Mac {
	/**
	 * The first non-empty hardware address of the network interfaces, as upper-case hex pairs
	 * joined by "-" (for example "00-1A-2B-3C-4D-5E"); "" when there is none.
	 */
	public static String getMacAddress (){
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces ();
			while (en != null && en.hasMoreElements ()) {
				byte[] mac = en.nextElement ().getHardwareAddress ();
				if (mac == null || mac.length == 0) continue;
				StringBuilder sb = new StringBuilder ();
				for (int i = 0; i < mac.length; i++) sb.append (i == 0 ? "" : "-").append (String.format ("%02X", mac[i]));
				return sb.toString ();
			}
		} catch (Exception e) {
			// No readable interface: same answer as a machine without one.
		}
		return "";
	}
}
