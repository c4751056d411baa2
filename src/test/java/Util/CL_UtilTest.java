/*
 * Checks three helpers: decimal truncation by CL_Fcts.maxDigits, the twenty-file threshold of
 * CL_Delete.existsUnless20, and a round trip through CL_Crypto.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CL_UtilTest
{
	@Test
	void maxDigitsCutsTheDecimalsItsCallersShow()
	{
		// Only the decimals past the third are cut; a shorter number comes back unchanged.
		assertEquals("0.333", CL_Fcts.maxDigits("0.33333", 3));
		assertEquals("2.5", CL_Fcts.maxDigits("2.5", 3));
	}

	@Test
	void theWaitNoticeStartsAtTwentyFiles() throws Exception
	{
		File dir = Files.createTempDirectory("frames").toFile();
		for (int i = 0; i < 19; i++)
			new File(dir, i + ".jpg").createNewFile();
		new File(dir, "other.png").createNewFile();
		// Nineteen .jpg files and one .png stay below the threshold, since only the extension
		// given is counted.
		assertFalse(CL_Delete.existsUnless20(dir.getPath(), ".jpg"));
		new File(dir, "19.jpg").createNewFile();
		assertTrue(CL_Delete.existsUnless20(dir.getPath(), ".jpg"));
		CL_Delete.deleteFilesWithExtension(dir.getPath(), ".jpg");
		CL_Delete.deleteFilesWithExtension(dir.getPath(), ".png");
		dir.delete();
	}

	@Test
	void cryptoReadsBackWhatItWroteAndNothingElse()
	{
		String text = "CC1-SOMEONE-2016*00-1A-é";
		String coded = CL_Crypto.cr(text, 24);
		assertNotEquals(text, coded);
		assertEquals(text, CL_Crypto.decr(coded, 24));
		// Any mismatch reads back as an empty string: another second argument, a text that was
		// never encrypted, or empty input.
		assertEquals("", CL_Crypto.decr(coded, 22));
		assertEquals("", CL_Crypto.decr(text, 24));
		assertEquals("", CL_Crypto.decr("", 24));
	}
}
