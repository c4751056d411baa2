package Util;

/**
 * Letter form of a numeric code.
 */
public class CL_ABC {
	/**
	 * Each digit becomes a letter (0 = A ... 9 = J); other characters are kept. "12-30" gives
	 * "BC-DA".
	 */
	public static String convert (String _s){
		StringBuilder sb = new StringBuilder ();
		for (char c : _s.toCharArray ()) sb.append (c >= '0' && c <= '9' ? (char) ('A' + c - '0') : c);
		return sb.toString ();
	}
}
