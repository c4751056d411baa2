package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_States;

import Constants.CL_Constants;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import Splashscreen.CL_SplashScreen;

import Util.CL_Path;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Start of the program: splash screen, language choice on the first start, then the licence
 * dialog, which hands over to the controller.
 */
public class CL_Application implements CL_Constants
{
	/**
	 * Language code of the texts (LANG parameter), read by every window.
	 */
	public static String m_sLang;

	/*******************************************************************************************/
	public static void main(String[] args)
	{
		new File(PATH_TEMP).mkdirs();
		CL_States.makeBak();
		m_sLang = CL_Parameters.get("LANG");

		// Splash screen, about two seconds. ImageIcon waits until the image is loaded.
		CL_SplashScreen.splashImage = new ImageIcon(CL_Path.getDefault() + "Images/splashimage.gif").getImage();
		CL_SplashScreen.imageLoaded = true;
		CL_SplashScreen splash = new CL_SplashScreen();
		splash.positionAtCenter(CL_SplashScreen.splashImage.getWidth(null), CL_SplashScreen.splashImage.getHeight(null));
		splash.setVisible(true);
		try {Thread.sleep(2000);} catch(InterruptedException e){}
		splash.dispose();

		CL_Application application = new CL_Application();
		if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
		{
			// Its Save button calls start()
			new CL_StartLangDialog(application).setVisible(true);
		}
		else
		{
			application.start();
		}
	}

	/*******************************************************************************************/
	public void start()
	{
		m_sLang = CL_Parameters.get("LANG");
		new CL_LicenceDialog(new CL_Controller()).start();
	}
}
