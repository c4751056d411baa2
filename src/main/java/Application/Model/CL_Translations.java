/*
 * Looks up a translated text by numeric index in a per-language file named
 * TRANSLATIONS_<lang>.XML. translateByID reparses the whole file on each call and scans the RECORD
 * elements for a TRA_INDEX equal to the index. It returns the TRA_TEXTE that follows that index,
 * or null when nothing matches or an error occurs.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants {
	// ----------------
	// Public functions
	// ----------------
	public static String translateByID (int _iIndex, String _sLang){
		// For _sLang "EN" this gives XML/TRANSLATIONS_EN.XML under the default path. The path is
		// built on each call from whatever code is passed.
		String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/TRANSLATIONS_").append(_sLang).append(".XML").toString();
		boolean found = false;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File(XMLFILE));
			InputSource src = new InputSource (fis);
			DOMParser prsr = new DOMParser ();
			// The input encoding comes from CL_Languages for CL_Application.m_sLang, not from
			// _sLang. It is set before parse so that the parser reads the bytes with it.
			src.setEncoding (CL_Languages.selectByCode(CL_Application.m_sLang).getEncoding());
			prsr.parse (src);
			Document doc = prsr.getDocument ();
			Node translations = doc.getDocumentElement ();
			NodeList translationChildren = translations.getChildNodes ();
			for (int k = 0; k < translationChildren.getLength (); k++) {
				if (translationChildren.item (k).getNodeName ().equals ("RECORD")) {
					Node record = translationChildren.item (k);
					NodeList recordChildren = record.getChildNodes ();
					found = false;
					for (int l = 0; l < recordChildren.getLength (); l++) {
						if (recordChildren.item (l).getNodeName ().equals ("TRA_INDEX") && 
							recordChildren.item (l).getTextContent ().equals (""+_iIndex)) found = true;
						if (found && recordChildren.item (l).getNodeName ().equals ("TRA_TEXTE")){
							if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}
							// The first TRA_TEXTE after a matching TRA_INDEX wins. The stream is
							// closed here because the method has no finally block.
							return recordChildren.item (l).getTextContent ();
						}
					}
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog ((JFrame) null, new StringBuilder().append (e.getMessage ()).append (" [").append (new File (XMLFILE).getName ()).append ("]").toString (), SOFTWARE, JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null) {try { fis.close (); } catch (Exception e) {} fis = null;}
		// null, not an empty string, signals that no translation was found, so callers must handle
		// it. A dialog has been shown only if an exception occurred.
		return null;
	}
}
