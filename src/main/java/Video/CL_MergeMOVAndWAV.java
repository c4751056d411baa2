/*
 * Builds one QuickTime movie from two inputs with JMF. Each input path gets its own Processor,
 * which is configured, switched to raw output, given formats by CL_JPEGToMOV.setFormats, realized
 * and started so that its data output can feed a merging DataSource. A second processor over that
 * merged source is configured for QuickTime, realized and written to the output path by
 * CL_JPEGToMOV.write. A failed state change or an exception ends the merge with false, and the
 * finally block closes each input processor created so far.
 */
package Video;

import java.io.File;

import javax.media.Controller;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

/** <p>CL_MergeMOVAndWAV joins a QuickTime movie's video and a WAV file's sound in one QuickTime
 * movie (Java Media Framework).</p>
 * 
 */
public class CL_MergeMOVAndWAV
{
	/**
	 * The paths are kept as given and are made absolute only when doMerge runs.
	 */
	private String m_sMOV = null;
	private String m_sWAV = null;
	private String m_sOutput = null;
	
	public CL_MergeMOVAndWAV(String _movPath, String _wavPath, String _outputPath)
	{
		m_sMOV = _movPath;
		m_sWAV = _wavPath;
		m_sOutput = _outputPath;
	}
	
	/**
	 * Writes the output file. False on any failure.
	 */
	public boolean doMerge()
	{
		String[] paths = {m_sMOV, m_sWAV};
		Processor[] inputs = new Processor[paths.length];
		DataSource[] sources = new DataSource[paths.length];
		try
		{
			// Each input is decoded by its own processor into raw tracks.
			for(int i=0; i<paths.length; i++)
			{
				// MediaLocator needs a URL, so "file:" plus the absolute path lets a relative path
				// be opened.
				inputs[i] = Manager.createProcessor(new MediaLocator("file:" + new File(paths[i]).getAbsolutePath()));
				// Content descriptor and track formats can only be set once Configured is reached.
				if(!CL_JPEGToMOV.waitForState(inputs[i], Processor.Configured))
					return false;
				inputs[i].setContentDescriptor(new ContentDescriptor(ContentDescriptor.RAW));
				if(!CL_JPEGToMOV.setFormats(inputs[i]) || !CL_JPEGToMOV.waitForState(inputs[i], Controller.Realized))
					return false;
				// The data output exists only after Realized, and starting the processor lets its
				// data flow into the merged source.
				sources[i] = inputs[i].getDataOutput();
				inputs[i].start();
			}
			Processor p = Manager.createProcessor(Manager.createMergingDataSource(sources));
			if(!CL_JPEGToMOV.waitForState(p, Processor.Configured))
				return false;
			p.setContentDescriptor(new FileTypeDescriptor(FileTypeDescriptor.QUICKTIME));
			// The && chain stops early, so nothing is written unless formats are set and Realized
			// is reached.
			return CL_JPEGToMOV.setFormats(p) && CL_JPEGToMOV.waitForState(p, Controller.Realized) && CL_JPEGToMOV.write(p, m_sOutput);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// The finally block also runs after an early return. Slots never reached stay null,
			// and the null check skips them.
			for(Processor in : inputs)
			{
				if(in != null)
					in.close();
			}
		}
	}
}
