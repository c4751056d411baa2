package Video;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

/** <p>CL_JPEGToMOV writes JPEG files as the frames of a QuickTime movie (Java Media Framework).</p>
 * 
 */
public class CL_JPEGToMOV
{
	/**
	 * Every file becomes one frame, in the vector's order. False on any failure.
	 */
	public boolean doIt(int _width, int _height, float _frameRate, Vector<String> _jpegFiles, String _outputPath)
	{
		try
		{
			VideoFormat format = new VideoFormat(VideoFormat.JPEG, new Dimension(_width, _height), Format.NOT_SPECIFIED, Format.byteArray, _frameRate);
			CL_JPEGSource source = new CL_JPEGSource(format, _jpegFiles);
			Processor p = Manager.createProcessor(source);
			if(!waitForState(p, Processor.Configured))
				return false;
			p.setContentDescriptor(new FileTypeDescriptor(FileTypeDescriptor.QUICKTIME));
			return setFormats(p) && waitForState(p, Controller.Realized) && write(p, _outputPath) && !source.m_bFailed;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Configures or realizes the processor and waits for it. False when the processor fails.
	 */
	static boolean waitForState(Processor _p, int _state) throws InterruptedException
	{
		final boolean[] failed = {false};
		ControllerListener l = e -> {
			synchronized(failed)
			{
				if(e instanceof ControllerClosedEvent)
					failed[0] = true;
				failed.notifyAll();
			}
		};
		_p.addControllerListener(l);
		if(_state == Processor.Configured)
			_p.configure();
		else
			_p.realize();
		synchronized(failed)
		{
			while(_p.getState() < _state && !failed[0])
				failed.wait(100);
		}
		_p.removeControllerListener(l);
		return !failed[0];
	}
	
	/**
	 * Video tracks to JPEG, audio tracks to linear PCM. False when a track refuses its format.
	 */
	static boolean setFormats(Processor _p)
	{
		for(TrackControl tc : _p.getTrackControls())
		{
			Format f = tc.getFormat() instanceof VideoFormat ? new VideoFormat(VideoFormat.JPEG) : new AudioFormat(AudioFormat.LINEAR);
			if(tc.setFormat(f) == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Sends the realized processor's output to the file and waits until it is written.
	 */
	static boolean write(final Processor _p, String _outputPath) throws Exception
	{
		// ended, failed
		final boolean[] state = {false, false};
		DataSink sink = Manager.createDataSink(_p.getDataOutput(), new MediaLocator("file:" + new File(_outputPath).getAbsolutePath()));
		sink.addDataSinkListener(e -> {
			if(e instanceof EndOfStreamEvent || e instanceof DataSinkErrorEvent)
			{
				synchronized(state)
				{
					state[0] = true;
					state[1] = e instanceof DataSinkErrorEvent;
					state.notifyAll();
				}
			}
		});
		_p.addControllerListener(e -> {
			// The sink only ends its stream once the processor is closed.
			if(e instanceof EndOfMediaEvent)
			{
				_p.stop();
				_p.close();
			}
			else if(e instanceof ControllerErrorEvent)
			{
				synchronized(state)
				{
					state[0] = state[1] = true;
					state.notifyAll();
				}
			}
		});
		sink.open();
		sink.start();
		_p.start();
		synchronized(state)
		{
			while(!state[0])
				state.wait();
		}
		sink.close();
		_p.close();
		return !state[1];
	}
	
	/**
	 * A source of one stream that hands each JPEG file whole as a frame.
	 */
	private static class CL_JPEGSource extends PullBufferDataSource implements PullBufferStream
	{
		private VideoFormat m_format = null;
		private Vector<String> m_vFiles = null;
		private int m_iNext = 0;
		// Set when a file cannot be read: the processor only skips that frame.
		private boolean m_bFailed = false;
		
		CL_JPEGSource(VideoFormat _format, Vector<String> _files)
		{
			m_format = _format;
			m_vFiles = _files;
		}
		
		public PullBufferStream[] getStreams()
		{
			return new PullBufferStream[]{this};
		}
		
		public String getContentType()
		{
			return ContentDescriptor.RAW;
		}
		
		// The files need no connection and nothing to start or stop.
		public void connect() {}
		public void disconnect() {}
		public void start() {}
		public void stop() {}
		
		public Object getControl(String _type)
		{
			return null;
		}
		
		public Object[] getControls()
		{
			return new Object[0];
		}
		
		public Time getDuration()
		{
			return DURATION_UNKNOWN;
		}
		
		public boolean willReadBlock()
		{
			return false;
		}
		
		public void read(Buffer _buf) throws IOException
		{
			_buf.setOffset(0);
			if(endOfStream())
			{
				_buf.setEOM(true);
				_buf.setLength(0);
				return;
			}
			byte[] data = null;
			try
			{
				data = Files.readAllBytes(Paths.get(m_vFiles.elementAt(m_iNext++)));
			}
			catch(IOException e)
			{
				m_bFailed = true;
				throw e;
			}
			_buf.setData(data);
			_buf.setLength(data.length);
			_buf.setFormat(m_format);
			_buf.setFlags(_buf.getFlags() | Buffer.FLAG_KEY_FRAME);
		}
		
		public Format getFormat()
		{
			return m_format;
		}
		
		public ContentDescriptor getContentDescriptor()
		{
			return new ContentDescriptor(ContentDescriptor.RAW);
		}
		
		public long getContentLength()
		{
			return LENGTH_UNKNOWN;
		}
		
		public boolean endOfStream()
		{
			return m_iNext >= m_vFiles.size();
		}
	}
}
