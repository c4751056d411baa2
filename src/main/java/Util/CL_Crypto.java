package Util;

/**
 * Reversible encoding of the stored licence values. The form is "#", then four hex digits per
 * character (the character shifted by the key times its position), then four hex digits checking
 * the text and the key. Text of any other form, or encoded with another key, decodes to "".
 */
public class CL_Crypto {
	// ---------
	// Constants
	// ---------
	private static final String MARK = "#";
	// ----------------
	// Public functions
	// ----------------
	public static String cr (String _s, int _iKey){
		StringBuilder sb = new StringBuilder (MARK);
		for (int i = 0; i < _s.length (); i++) sb.append (hex4 (_s.charAt (i) + _iKey * (i + 1)));
		return sb.append (hex4 (check (_s, _iKey))).toString ();
	}
	public static String decr (String _s, int _iKey){
		if (_s == null || !_s.startsWith (MARK) || _s.length () < 5 || (_s.length () - 1) % 4 != 0) return "";
		try {
			StringBuilder sb = new StringBuilder ();
			int n = (_s.length () - 1) / 4 - 1;
			for (int i = 0; i < n; i++) sb.append ((char) ((Integer.parseInt (_s.substring (1 + 4 * i, 5 + 4 * i), 16) - _iKey * (i + 1)) & 0xFFFF));
			if (Integer.parseInt (_s.substring (_s.length () - 4), 16) != check (sb.toString (), _iKey)) return "";
			return sb.toString ();
		} catch (NumberFormatException e) {
			return "";
		}
	}
	/**
	 * The blocked-user list (CONFIGURATIONS.XML) is kept in the same form.
	 */
	public static String decr2 (String _s, int _iKey){
		return decr (_s, _iKey);
	}
	// -----------------
	// Private functions
	// -----------------
	private static int check (String _s, int _iKey){
		int h = _iKey;
		for (int i = 0; i < _s.length (); i++) h = h * 31 + _s.charAt (i);
		return h & 0xFFFF;
	}
	private static String hex4 (int _i){
		return String.format ("%04X", _i & 0xFFFF);
	}
}
