package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * Save chooser.
 */
public class CL_OptionSavePane {
	/**
	 * Shows the chooser at the current file and returns the chosen File, or null when the user
	 * cancels. A name typed without extension gets the chosen filter's one ("clip" + MOV gives
	 * "clip.mov").
	 */
	public static File showSaveDialogFileWithFilters (Component _parent, JFileChooser _chooser, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _current){
		_chooser.setFileSelectionMode (JFileChooser.FILES_ONLY);
		_chooser.setDialogType (JFileChooser.SAVE_DIALOG);
		// Set after the type, which clears it; showDialog with null keeps both.
		_chooser.setApproveButtonText (_sApprove);
		CL_OptionOpenPane.prepare (_chooser, _alFilters, _sTitle, _current);
		if (_chooser.showDialog (_parent, null) != JFileChooser.APPROVE_OPTION || _chooser.getSelectedFile () == null) return null;
		File file = _chooser.getSelectedFile ();
		if (!file.getName ().contains (".") && _chooser.getFileFilter () instanceof CL_Filter)
			file = new File (file.getPath () + "." + ((CL_Filter) _chooser.getFileFilter ()).getExtension ());
		return file;
	}
}
