package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats. A new instance per call, as SimpleDateFormat is not safe between threads.
 */
public class CL_Dateformat {
	/**
	 * Eight digits, year then month then day: 15 March 2024 gives "20240315".
	 */
	public static DateFormat getyyyyMMdd (){
		return new SimpleDateFormat ("yyyyMMdd");
	}
}
