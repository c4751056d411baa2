/*
 * Checks the XML-backed model classes against the files in the XML folder, each file read
 * independently with DOM. The update test flips one record in each of STATES, STATES3 and
 * PARAMETERS3, compares the whole file with the expected map, then writes the old value back. The
 * pirate test swaps CONFIGURATIONS.XML for two records and restores the original bytes in finally.
 * The translation test compares a lookup with TRANSLATIONS_EN. Before any test, the language is
 * set to EN and dialogs are answered with OK.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import Application.CL_Application;

import Support.CL_Answers;

import Util.CL_Crypto;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class CL_RecordsTest
{
	@BeforeAll
	static void english()
	{
		CL_Application.m_sLang = "EN";
		CL_Answers.reply(JOptionPane.OK_OPTION, null);
	}

	@Test
	void updatesChangeTheNamedRecordAndKeepTheOthers() throws Exception
	{
		Map<String, String> states = read("STATES", "STA_NAME", "STA_VALUE");
		boolean active = Boolean.parseBoolean(states.get("ACTIVEWINDOW"));
		CL_States.updateRecord("ACTIVEWINDOW", !active);
		// Map equality compares names and values only. Every other record must keep its value, but
		// the order of records is not checked.
		states.put("ACTIVEWINDOW", !active + "");
		assertEquals(states, read("STATES", "STA_NAME", "STA_VALUE"));
		assertEquals(!active, CL_States.selectByName("ACTIVEWINDOW"));
		// Writing the old value back leaves the data file as it was for later runs.
		CL_States.updateRecord("ACTIVEWINDOW", active);

		Map<String, String> states3 = read("STATES3", "STA_NAME", "STA_VALUE");
		boolean black = Boolean.parseBoolean(states3.get("DRAWBLACK"));
		CL_States3.updateRecord("DRAWBLACK", !black);
		states3.put("DRAWBLACK", !black + "");
		assertEquals(states3, read("STATES3", "STA_NAME", "STA_VALUE"));
		CL_States3.updateRecord("DRAWBLACK", black);

		Map<String, String> parameters3 = read("PARAMETERS3", "PAR_NAME", "PAR_VALUE");
		String cadre = parameters3.get("FORMATCADRE");
		CL_Parameters3.updateRecord("FORMATCADRE", "800x600");
		// The expected map takes in only the FORMATCADRE change. After updating TRYS, the file
		// must read the same as before in every other record.
		CL_Parameters3.updateRecord("TRYS", "changed");
		parameters3.put("FORMATCADRE", "800x600");
		assertEquals(parameters3, read("PARAMETERS3", "PAR_NAME", "PAR_VALUE"));
		CL_Parameters3.updateRecord("FORMATCADRE", cadre);
	}

	@Test
	void piratesListsOneUserPerRecord() throws Exception
	{
		Path file = Path.of("XML", "CONFIGURATIONS.XML");
		byte[] original = Files.readAllBytes(file);
		try
		{
			// Two records, one holding an encrypted user and one with an empty CFG_USER element,
			// must give two entries, so an empty user still counts.
			Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CONFIGURATIONS><RECORD><CFG_USER>" + CL_Crypto.cr("CC1-SOMEONE-2016", 24)
					+ "</CFG_USER></RECORD><RECORD><CFG_USER/></RECORD></CONFIGURATIONS>");
			assertEquals(2, CL_Pirates.selectAll().size());
		}
		finally
		{
			// Restoring the saved bytes in finally keeps the real configuration even when the
			// assertion fails.
			Files.write(file, original);
		}
		// The restored file must list no users, and no message may have been shown along the way.
		assertEquals(0, CL_Pirates.selectAll().size());
		assertEquals(0, CL_Answers.told.size());
	}

	@Test
	void translationsFindATextByItsIdAndNothingForAnUnknownId() throws Exception
	{
		assertEquals(read("TRANSLATIONS_EN", "TRA_INDEX", "TRA_TEXTE").get("21"), CL_Translations.translateByID(21, "EN"));
		// Id 2 has no English text, so the lookup must give null rather than an empty string.
		assertNull(CL_Translations.translateByID(2, "EN"));
	}

	/** The records of a data file as name to value, in file order. */
	private static Map<String, String> read(String _file, String _name, String _value) throws Exception
	{
		// Every RECORD must hold both child tags, otherwise item(0) is null and getTextContent
		// throws.
		NodeList records = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("XML/" + _file + ".XML")).getElementsByTagName("RECORD");
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i < records.getLength(); i++)
		{
			Element r = (Element) records.item(i);
			// If a name appears twice, the later record's value replaces the earlier one.
			map.put(r.getElementsByTagName(_name).item(0).getTextContent(), r.getElementsByTagName(_value).item(0).getTextContent());
		}
		return map;
	}
}
