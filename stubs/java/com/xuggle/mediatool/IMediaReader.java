// Stands in for the Xuggler media tool library (not served anywhere): the transcoding is handed
// to the ffmpeg command.
package com.xuggle.mediatool;

import com.xuggle.xuggler.IError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The source of a transcode: the first readPacket starts "ffmpeg -y -i source destination".
 */
public class IMediaReader
{
	private final String m_sUrl;
	private IMediaWriter m_writer = null;
	private Process m_process = null;
	
	IMediaReader(String _url)
	{
		m_sUrl = _url;
	}
	
	// ffmpeg converts the pictures itself.
	public void setBufferedImageTypeToGenerate(int _type) {}
	
	/**
	 * The writer whose file the transcode writes.
	 */
	public void addListener(IMediaWriter _writer)
	{
		m_writer = _writer;
	}
	
	/**
	 * Null while ffmpeg runs, then the end of the file, or an error when ffmpeg fails. Throws when
	 * ffmpeg cannot be started.
	 */
	public IError readPacket()
	{
		try
		{
			if(m_process == null)
			{
				List<String> cmd = new ArrayList<String>(List.of("ffmpeg", "-nostdin", "-y", "-i", m_sUrl));
				// MPEG-1 takes only the usual frame rates; 3GP's default encoders (H.263 sizes,
				// AMR) are not usable here.
				if(m_writer.m_sUrl.toLowerCase().endsWith(".mpg"))
					cmd.addAll(List.of("-r", "25"));
				if(m_writer.m_sUrl.toLowerCase().endsWith(".3gp"))
					cmd.addAll(List.of("-c:v", "libx264", "-c:a", "aac"));
				cmd.add(m_writer.m_sUrl);
				m_process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			}
			if(!m_process.waitFor(100, TimeUnit.MILLISECONDS))
				return null;
		}
		catch(Exception e)
		{
			throw new RuntimeException("ffmpeg: " + e.getMessage(), e);
		}
		return IError.make(m_process.exitValue() == 0 ? IError.Type.ERROR_EOF : IError.Type.ERROR_UNKNOWN);
	}
	
	// Reading ends with the file in any case.
	public void setCloseOnEofOnly(boolean _eofOnly) {}
	
	/**
	 * Stops a transcode still running.
	 */
	public void close()
	{
		if(m_process != null)
			m_process.destroy();
	}
}
