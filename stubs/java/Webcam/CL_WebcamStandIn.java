package Webcam;

import Application.CL_Application;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.ds.dummy.WebcamDummyDriver;

/**
 * Stand-in for a camera, for a machine that has none: the webcam library's own dummy driver (one
 * camera drawing moving test frames) is set before the program starts as usual.
 */
public class CL_WebcamStandIn
{
	public static void main(String[] args)
	{
		Webcam.setDriver(new WebcamDummyDriver(1));
		CL_Application.main(args);
	}
}
