package Util;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/** <p>CL_Audio cuts and fades WAV files. On failure the output file is not written.</p>
 * 
 */
public class CL_Audio
{
	// Length of a fade, shortened to the whole file when the file is shorter.
	private static final float FADE_SECONDS = 2f;
	
	/**
	 * Keeps the first _seconds of _in, in the same format.
	 */
	public static void cut(File _in, File _out, long _seconds)
	{
		try(AudioInputStream ais = AudioSystem.getAudioInputStream(_in))
		{
			long frames = Math.min(ais.getFrameLength(), (long)(_seconds * ais.getFormat().getFrameRate()));
			AudioSystem.write(new AudioInputStream(ais, ais.getFormat(), frames), AudioFileFormat.Type.WAVE, _out);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Ramps the volume up from silence over the first seconds.
	 */
	public static void fadeIN(File _in, File _out)
	{
		fade(_in, _out, true);
	}
	
	/**
	 * Ramps the volume down to silence over the last seconds.
	 */
	public static void fadeOUT(File _in, File _out)
	{
		fade(_in, _out, false);
	}
	
	/**
	 * PCM signed or unsigned, 8 or 16 bit, either byte order.
	 */
	private static void fade(File _in, File _out, boolean _bIn)
	{
		try(AudioInputStream ais = AudioSystem.getAudioInputStream(_in))
		{
			AudioFormat f = ais.getFormat();
			boolean unsigned = f.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED);
			int bytes = f.getSampleSizeInBits() / 8;
			if(!unsigned && !f.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED) || bytes < 1 || bytes > 2)
				throw new UnsupportedAudioFileException(f.toString());
			byte[] data = ais.readAllBytes();
			int frameSize = f.getFrameSize();
			int frames = data.length / frameSize;
			int fade = (int)Math.min(frames, FADE_SECONDS * f.getFrameRate());
			int half = 1 << (8 * bytes - 1);
			for(int i=0; i<fade; i++)
			{
				// The gain is 0 at the silent end and reaches 1 at the other end of the fade.
				double gain = fade > 1 ? (double)i / (fade - 1) : 0;
				int frame = _bIn ? i : frames - 1 - i;
				for(int p = frame * frameSize; p < (frame + 1) * frameSize; p += bytes)
				{
					// Byte b holds the bits 8*(bytes-1-b) and up: b = 0 is the most significant.
					int u = 0;
					for(int b=0; b<bytes; b++)
						u |= (data[f.isBigEndian() ? p + b : p + bytes - 1 - b] & 0xFF) << (8 * (bytes - 1 - b));
					int v = (int)Math.round((unsigned ? u - half : (u ^ half) - half) * gain);
					u = unsigned ? v + half : v;
					for(int b=0; b<bytes; b++)
						data[f.isBigEndian() ? p + b : p + bytes - 1 - b] = (byte)(u >> (8 * (bytes - 1 - b)));
				}
			}
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), f, frames), AudioFileFormat.Type.WAVE, _out);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
