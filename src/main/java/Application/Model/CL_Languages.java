package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads LANGUAGES.XML. Each RECORD holds LAN_ID, LAN_CODE, LAN_COUNTRY and LAN_ENCODING; the IDs
 * run 0, 1, 2... in file order, as the language combo uses them as positions.
 */
public class CL_Languages implements CL_Constants {
	// ---------
	// Constants
	// ---------
	private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/LANGUAGES.XML").toString();
	// ----------------
	// Public functions
	// ----------------
	/**
	 * One bean per RECORD, in file order. After an error the records read so far are returned.
	 */
	public static ArrayList<CL_BeanLanguage> selectAll (){
		ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage> ();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream (new File (XMLFILE));
			DOMParser prsr = new DOMParser ();
			prsr.parse (new InputSource (fis));
			NodeList records = prsr.getDocument ().getDocumentElement ().getChildNodes ();
			for (int k = 0; k < records.getLength (); k++) {
				if (records.item (k).getNodeName ().equals ("RECORD")) {
					NodeList recordChildren = records.item (k).getChildNodes ();
					CL_BeanLanguage bm = new CL_BeanLanguage ();
					for (int l = 0; l < recordChildren.getLength (); l++) {
						String sTag = recordChildren.item (l).getNodeName ();
						String sText = recordChildren.item (l).getTextContent ().trim ();
						if (sTag.equals ("LAN_ID")) bm.setID (Integer.parseInt (sText));
						if (sTag.equals ("LAN_CODE")) bm.setCode (sText);
						if (sTag.equals ("LAN_COUNTRY")) bm.setCountry (sText);
						if (sTag.equals ("LAN_ENCODING")) bm.setEncoding (sText);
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
	/**
	 * The language with this code; never null: an empty bean (ID 0, no encoding) when none matches.
	 */
	public static CL_BeanLanguage selectByCode (String _sCode){
		for (CL_BeanLanguage bl : selectAll ()) if (bl.getCode () != null && bl.getCode ().equals (_sCode)) return bl;
		return new CL_BeanLanguage ();
	}
	/**
	 * The language with this ID; never null: an empty bean (no code) when none matches.
	 */
	public static CL_BeanLanguage selectByID (int _iID){
		for (CL_BeanLanguage bl : selectAll ()) if (bl.getID () == _iID) return bl;
		return new CL_BeanLanguage ();
	}
}
