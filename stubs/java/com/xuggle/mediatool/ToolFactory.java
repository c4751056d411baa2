// Stands in for the Xuggler media tool library (not served anywhere): the transcoding is handed
// to the ffmpeg command.
package com.xuggle.mediatool;

public class ToolFactory
{
	public static IMediaReader makeReader(String _url)
	{
		return new IMediaReader(_url);
	}
	
	/**
	 * The writer's format follows the extension of _url.
	 */
	public static IMediaWriter makeWriter(String _url, IMediaReader _reader)
	{
		return new IMediaWriter(_url);
	}
}
