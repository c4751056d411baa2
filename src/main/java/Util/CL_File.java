package Util;

import Constants.CL_Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * File copies.
 */
public class CL_File {
	/**
	 * Copies _src over _dest (replaced when it exists). A failure is only reported in a dialog.
	 */
	public static void copy (File _src, File _dest){
		try {
			Files.copy (_src.toPath (), _dest.toPath (), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (_src.getName ()).append ("]>>>[").append (_dest.getName ()).append ("]").toString (), CL_Constants.SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
	}
}
