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
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads and rewrites PARAMETERS.XML under CL_Path.getDefault(). Each RECORD holds a PAR_NAME and a
 * PAR_VALUE child. The name/value work is shared with CL_Licences.
 */
public class CL_Parameters implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/PARAMETERS.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	/**
	 * The first matching record's PAR_VALUE; "" when no record matches or the file cannot be read.
	 */
	public static String get (String _sName){
		return getValue (XMLFILE, "PAR_NAME", "PAR_VALUE", _sName);
	}
	/**
	 * Rewrites every record with this name (TRYS included). A null value is written as "".
	 */
	public static void set (String _sName, String _sValue){
		setValue (XMLFILE, "PAR_NAME", "PAR_VALUE", _sName, _sValue);
	}
	// ------------------
	// Package functions
	// ------------------
	// Synchronized: the capture thread and the Swing thread both read and write these files.
	static synchronized String getValue (String _sFile, String _sTagName, String _sTagValue, String _sName){
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (_sFile));
			DOMParser prsr = new DOMParser ();
			prsr.parse (new InputSource (fis));
			NodeList records = prsr.getDocument ().getDocumentElement ().getChildNodes ();
			for (int k = 0; k < records.getLength (); k++) {
				if (records.item (k).getNodeName ().equals ("RECORD")) {
					NodeList recordChildren = records.item (k).getChildNodes ();
					// The name must come before the value inside the record.
					boolean found = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						if (recordChildren.item (l).getNodeName ().equals (_sTagName) && recordChildren.item (l).getTextContent ().equals (_sName)) found = true;
						if (found && recordChildren.item (l).getNodeName ().equals (_sTagValue)) return recordChildren.item (l).getTextContent ();
					}
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (_sFile).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
		return "";
	}
	static synchronized void setValue (String _sFile, String _sTagName, String _sTagValue, String _sName, String _sValue){
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (_sFile));
			DOMParser prsr = new DOMParser ();
			prsr.parse (new InputSource (fis));
			Document doc = prsr.getDocument ();
			NodeList records = doc.getDocumentElement ().getChildNodes ();
			for (int k = 0; k < records.getLength (); k++) {
				if (records.item (k).getNodeName ().equals ("RECORD")) {
					NodeList recordChildren = records.item (k).getChildNodes ();
					boolean found = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						if (recordChildren.item (l).getNodeName ().equals (_sTagName) && recordChildren.item (l).getTextContent ().equals (_sName)) found = true;
						if (found && recordChildren.item (l).getNodeName ().equals (_sTagValue)) recordChildren.item (l).setTextContent (_sValue == null ? "" : _sValue);
					}
				}
			}
			// Closed before the same file is written again.
			fis.close (); fis = null;
			removeBlanks (doc.getDocumentElement ());
			Transformer transformer = TransformerFactory.newInstance ().newTransformer ();
			transformer.setOutputProperty (OutputKeys.INDENT, "yes");
			transformer.setOutputProperty (OutputKeys.ENCODING, "UTF-8");
			transformer.transform (new DOMSource (doc), new StreamResult (new File (_sFile)));
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (_sFile).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
	}
	// -----------------
	// Private functions
	// -----------------
	/**
	 * Drops the old indentation: the transformer indents again, and kept blanks would add empty
	 * lines at every write.
	 */
	private static void removeBlanks (Node _node){
		NodeList children = _node.getChildNodes ();
		for (int k = children.getLength () - 1; k >= 0; k--) {
			Node child = children.item (k);
			if (child.getNodeType () == Node.TEXT_NODE && child.getTextContent ().trim ().isEmpty () && children.getLength () > 1) _node.removeChild (child);
			else removeBlanks (child);
		}
	}
}
