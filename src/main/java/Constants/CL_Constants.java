/*
 * Gathers the program's shared constants in one interface, so classes that implement it, such as
 * the about dialog, use every name unqualified. It holds the version and default output file
 * names, Swing fonts, date patterns, web addresses, local paths built from CL_Path.getDefault()
 * and registry key names. Addresses ending in a LANGUAGE parameter are completed by appending the
 * language code, as the about dialog does with CL_Application.m_sLang. All values, including the
 * fonts, formats and paths, are created once when the interface is first initialized.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Each field declared here is implicitly public, static and final, so implementing the interface
 * brings every value into scope by its simple name.
 */
public interface CL_Constants {
	
	//*****************************************************************************************************
	//VERSION
	//*****************************************************************************************************	
	public final static String VERSION  = "2024.0.0";

	//*****************************************************************************************************
	//FIXED VALUES	
	//*****************************************************************************************************	
		
	public final static String SOFTWARE= "ClicCapture";
	
	public final static String PREFIX1 = "CC";
		
	/**
	 * Default output names; the extension separates the formats: a QuickTime movie here, a GIF
	 * animation and a WAV sound below.
	 */
	public final static String DEFAULT_FILENAME_VIDEO= "cliccapture.mov";

	public final static String DEFAULT_FILENAME_VIDEO3= "cliccapture.gif";
		
	public final static String DEFAULT_FILENAME_SOUND= "cliccapture.wav";
	
	//------------------------------------------------------------------------------
	//FONTS : ARIAL
	//------------------------------------------------------------------------------
	
	public final static Font FONT_ARIAL_PLAIN_10= new Font("Arial Unicode MS", Font.PLAIN, 10); 
	/**
	 * Every Arial constant asks for the family "Arial Unicode MS"; when that family is not
	 * installed AWT falls back to a default logical font, and the style and point size still
	 * apply.
	 */
	public final static Font FONT_ARIAL_PLAIN_11= new Font("Arial Unicode MS", Font.PLAIN, 11); 
	public final static Font FONT_ARIAL_PLAIN_12= new Font("Arial Unicode MS", Font.PLAIN, 12); 
	public final static Font FONT_ARIAL_PLAIN_13= new Font("Arial Unicode MS", Font.PLAIN, 13); 
	public final static Font FONT_ARIAL_PLAIN_16= new Font("Arial Unicode MS", Font.PLAIN, 16); 
	public final static Font FONT_ARIAL_PLAIN_62= new Font("Arial Unicode MS", Font.PLAIN, 62); 
	   
	/**
	 * Bold variants cover the larger sizes used for headings, from 10 up to 32 points.
	 */
	public final static Font FONT_ARIAL_BOLD_10 = new Font("Arial Unicode MS", Font.BOLD, 10);
	public final static Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS", Font.BOLD, 11);
	public final static Font FONT_ARIAL_BOLD_12 = new Font("Arial Unicode MS", Font.BOLD, 12);
	public final static Font FONT_ARIAL_BOLD_13 = new Font("Arial Unicode MS", Font.BOLD, 13);
	public final static Font FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS", Font.BOLD, 16);
	public final static Font FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS", Font.BOLD, 18);
	public final static Font FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS", Font.BOLD, 20);
	public final static Font FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS", Font.BOLD, 24);
	public final static Font FONT_ARIAL_BOLD_32 = new Font("Arial Unicode MS", Font.BOLD, 32);
	
	/**
	 * A monospaced face, for text whose columns must line up.
	 */
	public final static Font FONT_COURIER_PLAIN_12 = new Font("Courier", Font.PLAIN, 12);

	/**
	 * HH is the 24-hour clock, so a quarter past two in the afternoon formats as 14:15.
	 */
	public final static DateFormat DATEFORMATHHmm= new SimpleDateFormat("HH:mm"); 
			
	public final static DateFormat DATEFORMATHHmmss= new SimpleDateFormat("HH:mm:ss"); 
			
	/**
	 * Month followed by a four-digit year, giving six digits with no separator.
	 */
	public final static DateFormat DATEFORMATMMyyyy= new SimpleDateFormat("MMyyyy"); 
		
	/**
	 * Eight digits, year then month then day, so sorting the strings also sorts the dates.
	 */
	public final static DateFormat DATEFORMATyyyyMMdd= new SimpleDateFormat("yyyyMMdd"); 	

	/**
	 * The same eight digits with day before month; text written with one of these two patterns
	 * must be read back with the same one.
	 */
	public final static DateFormat DATEFORMATyyyyddMM= new SimpleDateFormat("yyyyddMM");
	
	/**
	 * Month-first order with slashes; the pattern below puts the day first.
	 */
	public final static DateFormat DATEFORMATMMddyyyy= new SimpleDateFormat("MM/dd/yyyy"); 
	
	public final static DateFormat DATEFORMATddMMyyyy= new SimpleDateFormat("dd/MM/yyyy"); 
		
	/**
	 * The time variants add 24-hour hours and minutes, and the pair after these adds seconds.
	 */
	public final static DateFormat DATEFORMATMMddyyyyHHmm= new SimpleDateFormat("MM/dd/yyyy HH:mm");
	
	public final static DateFormat DATEFORMATddMMyyyyHHmm= new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public final static DateFormat DATEFORMATMMddyyyyHHmmss= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	public final static DateFormat DATEFORMATddMMyyyyHHmmss= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	/**
	 * Twelve digits down to the minute; the yyyyMMddHHmmss form below extends this to fourteen by
	 * adding seconds.
	 */
	public final static DateFormat DATEFORMATyyyyMMddHHmm= new SimpleDateFormat("yyyyMMddHHmm"); 	
	
	public final static DateFormat DATEFORMATyyyyddMMHHmm=  new SimpleDateFormat("yyyyddMMHHmm");
	
	public final static DateFormat DATEFORMATyyyyMMddHHmmss= new SimpleDateFormat("yyyyMMddHHmmss"); 	
	
	public final static DateFormat DATEFORMATyyyyddMMHHmmss=  new SimpleDateFormat("yyyyddMMHHmmss");
	
	// Installs
	public final static String URL_DOWNLOADS = "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	
	//INFORMATIONS
	public final static String URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE=";
	
	//PURCHASES 
	public final static String URL_SOFTWARE = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-clicandcapture/clicandcapture.aspx?LANGUAGE=";
		
	//ACTIVATION
	public final static String URL_INSTALL = "https://activation.vendor.example/install.aspx?";
	
	//SUPPORT
	public final static String URL_SUPPORT = "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";
	
	//ADVERTISING
	public final static String URL_ADVERTISING = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=CC&LANGUAGE=";
	
	//automatic updates	
	public final static String  URL_UPGRADE = "https://www.vendor.example/UPGRADE/clicandcapture.txt";	
	/**
	 * Unlike the LANGUAGE addresses above, this address and URL_UPGRADE name a complete file and
	 * take nothing appended.
	 */
	public final static String  URL_PIRATES = "https://www1.vendor.example/PIRATES/CCPIRATES.XML";	
	
	//*****************************************************************************************************
	//PERFORMANCE PACK
	//*****************************************************************************************************	
	public final static String URL_PERFORMANCE_PACK="http://www.oracle.com/technetwork/java/javasebusiness/downloads/java-archive-downloads-java-client-419417.html#7372-jmf-2.1.1e-oth-JPR"; 
	
	//*****************************************************************************************************
	//DIRECTORIES
	//*****************************************************************************************************
	
	public final static String PATH_UPGRADE = CL_Path.getDefault()+"Upgrade/clicandcapture.txt";
	/**
	 * Both paths are joined straight onto CL_Path.getDefault() with no separator added, so they
	 * rely on that value ending with one.
	 */
	public final static String PATH_TEMP = CL_Path.getDefault()+"TEMP";
	
 	
	//*****************************************************************************************************
	//REGISTRY KEYS
	//*****************************************************************************************************
	public final static String KEY = "CCKEY";
	/**
	 * Every key name starts with "CC"; renaming one stops code that uses the constant from
	 * matching entries stored under the old name.
	 */
	public final static String YEARKEY = "CCYEARKEY";
	public final static String OKKEY = "CCOKKEY";
	public final static String NAMEKEY = "CCNAMEKEY";
	public final static String LICENCEKEY = "CCLICENCEKEY";
	public final static String HTTPKEY = "CCHTTPKEY";
	public final static String DECLAREDKEY = "CCDECLAREDKEY";
	public final static String PIRATEKEY = "CCPIRATEKEY";
		
}
