/*
 * Reads and updates boolean state flags kept in STATES.XML as RECORD elements that pair STA_NAME
 * with STA_VALUE. makeBak checks that the file still parses and keeps a .bak copy; if it does not
 * parse, it offers to restore that copy and exits the program when refused. selectAll and
 * selectByName parse the file afresh on each call. updateRecord edits the matching values in the
 * DOM, and transformXml writes the whole document back. BooleanToString writes values as "true" or
 * "false", the forms that selectByName reads back through Boolean.parseBoolean.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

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

public class CL_States implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/STATES.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	public static void makeBak (){
		FileInputStream fis = null;
		// With no file there is nothing to validate or back up, and no restore is offered.
		if (!new File (XMLFILE).exists()) return;
		try {
			fis = new FileInputStream (new File (XMLFILE));
			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node events = doc.getDocumentElement ();
			// The child list is not used. Reaching this point means the parse succeeded, and that
			// success is the check.
			events.getChildNodes ();
			// Releases the source file before CL_File.copy reads it, so the copy does not run
			// against an open stream. Each successful call refreshes the .bak with a version that
			// parsed.
			if (fis != null) {try { fis.close (); } catch (Exception ex) {} fis = null;}
			// the file parses, so keep it as backup
			CL_File.copy (new File(XMLFILE), new File(XMLFILE+".bak"));
		} catch (Exception e) {
			// Reached when parsing or the backup copy fails. The stream is closed first because
			// the restore below copies over this same file.
			if (fis != null) {try { fis.close (); } catch (Exception ex) {} fis = null;}
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append("[").append(new File(XMLFILE).getPath()).append("][.bak]").toString(), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			// Only an explicit No ends the process, with status 0. Yes, or any other dialog
			// result, copies the .bak over the main file.
			if (CL_OptionPane.showConfirmDialog ((JFrame) null, new StringBuilder().append("[").append(new File(XMLFILE).getName()).append(".bak]>>>[").append(new File(XMLFILE).getName()).append("] ?").toString(), SOFTWARE, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) System.exit(0);
			else CL_File.copy (new File(XMLFILE+".bak"), new File(XMLFILE));
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
	}
	public static ArrayList<CL_BeanParameter> selectAll (){
		// Holds one CL_BeanParameter per RECORD, in file order. A record without STA_NAME or
		// STA_VALUE leaves that field at the bean's default, and after an error the list is empty
		// rather than null.
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter> ();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (XMLFILE));
			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node events = doc.getDocumentElement ();
			NodeList categoryChildren = events.getChildNodes ();
			for (int k = 0; k < categoryChildren.getLength (); k++) {
				if (categoryChildren.item (k).getNodeName ().equals ("RECORD")) {
					Node record = categoryChildren.item (k);
					NodeList recordChildren = record.getChildNodes ();
					CL_BeanParameter bm = new CL_BeanParameter ();
					for (int l = 0; l < recordChildren.getLength (); l++) {
						if (recordChildren.item (l).getNodeName ().equals ("STA_NAME")) bm.setName (recordChildren.item (l).getTextContent ());
						if (recordChildren.item (l).getNodeName ().equals ("STA_VALUE")) bm.setValue (recordChildren.item (l).getTextContent ());
					}
					al.add (bm);
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
		return al;
	}
	public static boolean selectByName (String _sName){
		boolean ok;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (XMLFILE));
			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node states = doc.getDocumentElement ();
			NodeList statesChildren = states.getChildNodes ();
			for (int k = 0; k < statesChildren.getLength (); k++) {
				if (statesChildren.item (k).getNodeName ().equals ("RECORD")) {
					Node record = statesChildren.item (k);
					NodeList recordChildren = record.getChildNodes ();
					ok = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						// ok is reset for each record and turns true only on an exact,
						// case-sensitive name match. The value read is therefore the first
						// STA_VALUE after that STA_NAME, in the first matching record.
						if (recordChildren.item (l).getNodeName ().equals ("STA_NAME") && recordChildren.item (l).getTextContent ().equals (_sName)) ok = true;
						if (ok && recordChildren.item (l).getNodeName ().equals ("STA_VALUE")) {
							if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}
							// Boolean.parseBoolean gives true only for "true" in any letter case,
							// e.g. "TRUE" gives true but "yes" or "1" give false. The stream is
							// closed here because this method has no finally block.
							return Boolean.parseBoolean (recordChildren.item (l).getTextContent ());
						}
					}
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		// Reached when no record matches, when a matching record has no STA_VALUE after its name,
		// or after an error.
		if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}
		// All of those cases read as false, so a missing flag cannot be told apart from one set to
		// false.
		return false;
	}
	public static void updateRecord (String _sName, boolean _bValue){
		boolean ok;   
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
					ok = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						// Every record with this name receives the new value, not only the first.
						// The value must follow the name within the record to be changed.
						if (recordChildren.item (l).getNodeName ().equals ("STA_NAME") && recordChildren.item (l).getTextContent ().equals (_sName)) ok = true;
						if (ok && recordChildren.item (l).getNodeName ().equals ("STA_VALUE")) recordChildren.item (l).setTextContent (BooleanToString(_bValue));
					}
				}
			}
			// Rewrites the file after every successful parse, even when no name matched.
			transformXml (doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		finally { if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}}
	}
	// -----------------
	// Private functions
	// -----------------
	private static String BooleanToString (boolean _b){
		// Produces exactly the lowercase forms that selectByName turns back into booleans.
		if (_b) return "true";
		else return "false";
	}
	/**
	 * Public despite sitting under the private heading. It overwrites STATES.XML with the whole
	 * document, indented and in UTF-8. On failure it only shows a dialog, so updateRecord cannot
	 * tell that the save failed.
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
