/*
 * Sets one boolean state in STATES3.XML, whose RECORD elements pair STA_NAME with STA_VALUE.
 * updateRecord parses the file, rewrites the STA_VALUE that follows each matching STA_NAME with
 * "true" or "false", and passes the document to its own transformXml, which saves it over the same
 * file. No read method is given here, and errors only produce a dialog.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_States3 implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/STATES3.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	public static void updateRecord (String _sName, boolean _bValue){
		boolean found = false;   
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (XMLFILE));
			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node states = doc.getDocumentElement ();
			NodeList stateChildren = states.getChildNodes ();
			for (int k = 0; k < stateChildren.getLength (); k++) {
				if (stateChildren.item (k).getNodeName ().equals ("RECORD")) {
					Node record = stateChildren.item (k);
					NodeList recordChildren = record.getChildNodes ();
					// Cleared for each RECORD so that a name found in one record cannot mark the
					// next record's value. The value must come after the name among the record's
					// children to be changed.
					found = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						if (recordChildren.item (l).getNodeName ().equals ("STA_NAME") && recordChildren.item (l).getTextContent ().equals (_sName)) found = true;
						// The name comparison is exact and case-sensitive. For example,
						// updateRecord("AUTO", true) on a record AUTO/false gives AUTO/true, and a
						// second AUTO record would change too.
						if (found && recordChildren.item (l).getNodeName ().equals ("STA_VALUE")) recordChildren.item (l).setTextContent (BooleanToString(_bValue));
					}
				}
			}
			// Saves after any successful parse, including when no name matched.
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
	}
	// -----------------
	// Private functions
	// -----------------
	private static String BooleanToString (boolean _b){
		// These two lowercase strings are the only values this class ever writes.
		if (_b) return "true";
		else return "false";
	}
	/**
	 * Overwrites STATES3.XML with the document, indented and encoded as UTF-8. Failures are shown
	 * and swallowed, so the caller cannot know whether the write happened.
	 */
	public static void transformXml (Document _document){
		try {
	    	Source source = new DOMSource (_document);
			File file = new File (XMLFILE);
			Result resultat = new StreamResult (file);
			TransformerFactory fabrique = TransformerFactory.newInstance ();
			Transformer transformer = fabrique.newTransformer ();
			transformer.setOutputProperty (OutputKeys.INDENT, "yes");
			transformer.setOutputProperty (OutputKeys.ENCODING, "UTF-8");
			transformer.transform (source, resultat);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
	}
}
