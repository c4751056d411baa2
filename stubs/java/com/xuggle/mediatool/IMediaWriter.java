// Stands in for the Xuggler media tool library (not served anywhere): the transcoding is handed
// to the ffmpeg command.
package com.xuggle.mediatool;

/**
 * The destination of a transcode: ffmpeg writes the file while the reader reads.
 */
public class IMediaWriter
{
	final String m_sUrl;
	
	IMediaWriter(String _url)
	{
		m_sUrl = _url;
	}
	
	// ffmpeg interleaves the streams itself.
	public void setForceInterleave(boolean _force) {}
	
	// ffmpeg has closed the file when it ends.
	public void close() {}
}
