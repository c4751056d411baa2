package Util;

/**
 * Small text functions.
 */
public class CL_Fcts {
	/**
	 * Keeps at most _iDigits digits after the decimal point, without rounding: ("0.083333336", 3)
	 * gives "0.083" and "2.5" stays "2.5". Text without a point is returned as it is.
	 */
	public static String maxDigits (String _s, int _iDigits){
		int iPoint = _s.indexOf ('.');
		if (iPoint < 0 || _s.length () <= iPoint + 1 + _iDigits) return _s;
		return _s.substring (0, iPoint + 1 + _iDigits);
	}
}
