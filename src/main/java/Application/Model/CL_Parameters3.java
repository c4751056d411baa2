/*
 * Rewrites the value of one named parameter in PARAMETERS3.XML under the default path.
 * updateRecord parses the whole file into a DOM, edits the matching PAR_VALUE nodes in place, and
 * then passes the document to transformXml, which writes it back over the same file. The file is
 * rewritten even when no record matched. Errors from either step are shown in a dialog and are not
 * passed on to the caller.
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

public class CL_Parameters3 implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/PARAMETERS3.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	public static void updateRecord (String _sName, String _sValue){
		boolean found = false;   
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (XMLFILE));
			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node parameters = doc.getDocumentElement ();
			NodeList parameterChildren = parameters.getChildNodes ();
			for (int k = 0; k < parameterChildren.getLength (); k++) {
				if (parameterChildren.item (k).getNodeName ().equals ("RECORD")) {
					Node recordNode = parameterChildren.item (k);
					NodeList recordChildren = recordNode.getChildNodes ();
					// Reset for each RECORD so that a match in one record never carries into the
					// next. A PAR_VALUE is changed only when it comes after its matching PAR_NAME
					// among the record's children.
					found = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						// the "TRYS" parameter is never updated here
						if (recordChildren.item (l).getNodeName ().equals ("PAR_NAME")){ 
							// Because this test runs before the _sName comparison, calling
							// updateRecord with "TRYS" matches nothing, yet the file is still
							// rewritten.
							if (recordChildren.item (l).getTextContent ().equals ("TRYS")){
								;}
							else if (recordChildren.item (l).getTextContent ().equals (_sName)) found = true;}
						// A null value is stored as empty text, e.g. updateRecord("LANG", null) on
						// a record LANG/FR leaves that PAR_VALUE empty. Every record whose name
						// matches is updated, not only the first.
						if (found && recordChildren.item (l).getNodeName ().equals ("PAR_VALUE")) if (_sValue == null) recordChildren.item (l).setTextContent (""); else recordChildren.item (l).setTextContent (_sValue);
					}
				}
			}
			// Saves the whole edited tree after every successful parse, whether or not any record
			// matched.
			transformXml (doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
	}
	/**
	 * Overwrites XMLFILE with the given document, indented and encoded as UTF-8. Any failure is
	 * shown in a dialog and swallowed, so callers cannot tell whether the save happened.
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
