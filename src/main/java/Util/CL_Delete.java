package Util;

import Constants.CL_Constants;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * File deletions.
 */
public class CL_Delete {
	/**
	 * Deletes the files of this folder (with or without a trailing "/") whose names end with the
	 * extension, in any case (".jpg" also takes ".JPG"). Sub-folders are left alone.
	 */
	public static void deleteFilesWithExtension (String _sDirectory, String _sExtension){
		File[] fFiles = new File (_sDirectory).listFiles ();
		if (fFiles == null) return;
		for (File f : fFiles) if (f.isFile () && f.getName ().toLowerCase ().endsWith (_sExtension.toLowerCase ())) delete (f);
	}
	public static void delete (File _file){
		if (!_file.delete () && _file.exists ()) CL_OptionPane.showMessageDialog ((JFrame) null, "[" + _file.getPath () + "]", CL_Constants.SOFTWARE, JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * True when the folder holds at least 20 files with this extension: enough to be worth a
	 * "please wait" notice before deleting them.
	 */
	public static boolean existsUnless20 (String _sDirectory, String _sExtension){
		File[] fFiles = new File (_sDirectory).listFiles ();
		if (fFiles == null) return false;
		int n = 0;
		for (File f : fFiles) if (f.isFile () && f.getName ().toLowerCase ().endsWith (_sExtension.toLowerCase ()) && ++n >= 20) return true;
		return false;
	}
}
