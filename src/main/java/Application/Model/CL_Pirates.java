/*
 * Loads every RECORD of CONFIGURATIONS.XML into a list of CL_BeanPirate objects, one per record.
 * Only the user is set, taken from each record's CFG_USER element after its text passes through
 * CL_Crypto.decr2 with a fixed argument of 24. selectAll only reads; its sole state is the file
 * path fixed at class load. On any error it shows a dialog and returns whatever it has collected
 * so far.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Pirates implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/CONFIGURATIONS.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	public static ArrayList<CL_BeanPirate> selectAll (){
		ArrayList<CL_BeanPirate> al = new ArrayList<> ();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (XMLFILE));

			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node configurations = doc.getDocumentElement ();
			NodeList configChildren = configurations.getChildNodes ();
			for (int k = 0; k < configChildren.getLength (); k++) {
				if (configChildren.item (k).getNodeName ().equals ("RECORD")) {
					Node record = configChildren.item (k);
					NodeList recordChildren = record.getChildNodes ();
					// A bean is added for each RECORD even when the record has no CFG_USER, in
					// which case its user stays at the bean's default. If CFG_USER appears twice
					// in a record, the later one wins.
					CL_BeanPirate bm = new CL_BeanPirate ();
					for (int l = 0; l < recordChildren.getLength (); l++) {
						if (recordChildren.item (l).getNodeName ().equals ("CFG_USER")) bm.setUser (CL_Crypto.decr2 (recordChildren.item (l).getTextContent (), 24));		
					}
					al.add (bm);
				}
			}
		} catch (Exception e) {
			// The dialog title here is a fixed string, not the SOFTWARE constant that the sibling
			// classes use.
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
		// Never null. The list is empty when the file is missing or fails to parse, and it may
		// hold only the records read before an exception.
		return al;
	}
}
