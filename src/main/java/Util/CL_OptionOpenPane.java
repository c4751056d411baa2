package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * Open choosers: each shows the chooser at the current path and returns the chosen File, or null
 * when the user cancels.
 */
public class CL_OptionOpenPane {
	public static File showOpenDialogDirectory (Component _parent, JFileChooser _chooser, String _sTitle, String _sApprove, File _current){
		_chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
		prepare (_chooser, null, _sTitle, _current);
		if (_chooser.showDialog (_parent, _sApprove) != JFileChooser.APPROVE_OPTION) return null;
		// Approving with nothing selected takes the folder being shown.
		return _chooser.getSelectedFile () != null ? _chooser.getSelectedFile () : _chooser.getCurrentDirectory ();
	}
	public static File showOpenDialogFileWithFilters (Component _parent, JFileChooser _chooser, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _current){
		_chooser.setFileSelectionMode (JFileChooser.FILES_ONLY);
		prepare (_chooser, _alFilters, _sTitle, _current);
		if (_chooser.showDialog (_parent, _sApprove) != JFileChooser.APPROVE_OPTION) return null;
		return _chooser.getSelectedFile ();
	}
	/**
	 * Title and filters (only these, the first one active unless the current file matches
	 * another); opens in the current folder, or at the current file when its folder exists.
	 */
	static void prepare (JFileChooser _chooser, ArrayList<CL_Filter> _alFilters, String _sTitle, File _current){
		_chooser.setDialogTitle (_sTitle);
		if (_alFilters != null && !_alFilters.isEmpty ()) {
			_chooser.setAcceptAllFileFilterUsed (false);
			for (CL_Filter f : _alFilters) _chooser.addChoosableFileFilter (f);
			_chooser.setFileFilter (_alFilters.get (0));
			for (CL_Filter f : _alFilters) if (f.accept (_current) && !_current.isDirectory ()) _chooser.setFileFilter (f);
		}
		File current = _current.getAbsoluteFile ();
		if (current.isDirectory ()) _chooser.setCurrentDirectory (current);
		else if (current.getParentFile () != null && current.getParentFile ().isDirectory ()) _chooser.setSelectedFile (current);
	}
}
