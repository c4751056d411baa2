package Util;

/**
 * The program's home: the folder it runs from, which holds XML/ and Images/.
 */
public class CL_Path {
	/**
	 * The working folder with a trailing "/", so file names can be appended directly.
	 */
	public static String getDefault (){
		return System.getProperty ("user.dir") + "/";
	}
}
