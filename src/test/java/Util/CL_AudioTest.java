/*
 * Tests the audio cut and fade helpers on 3-second stereo files that sound() writes at a constant
 * level, 8000 frames a second, as WAV or AIFF. The results are read back through AudioSystem, and
 * assertLevels decodes chosen frames of the output and compares both channels with the expected
 * level.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_AudioTest
{
	private static final int RATE = 8000;

	@TempDir
	Path tmp;

	@Test
	void aCutKeepsTheFirstSecondsAndNoMore() throws Exception
	{
		// A cut to 1 s keeps 8000 frames and both channels. A cut to 10 s of a 3 s file keeps all
		// 24000 frames.
		File in = sound(new AudioFormat(RATE, 16, 2, true, false), AudioFileFormat.Type.WAVE, 1000);
		File out = tmp.resolve("cut.wav").toFile();
		CL_Audio.cut(in, out, 1);
		assertEquals(RATE, read(out).getFrameLength());
		assertEquals(2, read(out).getFormat().getChannels());
		CL_Audio.cut(in, out, 10);
		assertEquals(3 * RATE, read(out).getFrameLength());
	}

	@Test
	void fadesRiseFromAndFallToSilenceIn8And16BitSamplesOfEitherSignAndByteOrder() throws Exception
	{
		// Each row gives a format, a container and a level. The 8-bit rows use 100, inside a
		// byte's range, and the 16-bit rows use 20000; each level is tried positive and negative.
		Object[][] kinds = { { new AudioFormat(RATE, 8, 2, false, false), AudioFileFormat.Type.WAVE, 100 },
				{ new AudioFormat(RATE, 8, 2, true, true), AudioFileFormat.Type.AIFF, 100 },
				{ new AudioFormat(RATE, 16, 2, true, false), AudioFileFormat.Type.WAVE, 20000 },
				{ new AudioFormat(RATE, 16, 2, true, true), AudioFileFormat.Type.AIFF, 20000 } };
		for (Object[] k : kinds)
		{
			for (int sign : new int[] { 1, -1 })
			{
				int level = sign * (Integer) k[2];
				String kind = k[0] + " " + level;
				File in = sound((AudioFormat) k[0], (AudioFileFormat.Type) k[1], level);
				File out = tmp.resolve("fade.wav").toFile();
				// the fade lasts 2 s of the 3 s: silence, half way at 1 s, the full level from 2 s on
				CL_Audio.fadeIN(in, out);
				assertEquals(3 * RATE, read(out).getFrameLength(), kind);
				assertLevels(out, kind, level, 0, 0, RATE, level / 2.0, 2 * RATE, level, 3 * RATE - 1, level);
				CL_Audio.fadeOUT(in, out);
				assertLevels(out, kind, level, 0, level, RATE - 1, level, 2 * RATE - 1, level / 2.0, 3 * RATE - 1, 0);
			}
		}
	}

	/** 3 s of a constant level on both channels. */
	private File sound(AudioFormat _format, AudioFileFormat.Type _type, int _level) throws Exception
	{
		// The buffer holds 3 s x 8000 frames x 2 channels x bytes per sample: 48000 bytes at 8
		// bits, 96000 at 16.
		int bytes = _format.getSampleSizeInBits() / 8;
		byte[] data = new byte[3 * RATE * 2 * bytes];
		// Unsigned 8-bit samples centre on 128, so level -100 is stored as 28.
		int v = _format.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED ? _level + 128 : _level;
		// The same value goes into every channel of every frame, and the shift picks each byte,
		// high byte first when big-endian: 20000 (0x4E20) is written 0x4E, 0x20.
		for (int p = 0; p < data.length; p += bytes)
			for (int b = 0; b < bytes; b++)
				data[p + b] = (byte) (v >> 8 * (_format.isBigEndian() ? bytes - 1 - b : b));
		File file = tmp.resolve("in." + _type.getExtension()).toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), _format, 3 * RATE), _type, file);
		return file;
	}

	/** Pairs of frame and expected level, on both channels, to 1% of the full level (a WAV: 8 bits unsigned, 16 signed little-endian). */
	private static void assertLevels(File _file, String _kind, int _level, double... _pairs) throws Exception
	{
		AudioInputStream in = read(_file);
		byte[] data = in.readAllBytes();
		int bytes = in.getFormat().getSampleSizeInBits() / 8;
		for (int i = 0; i < _pairs.length; i += 2)
		{
			for (int c = 0; c < 2; c++)
			{
				// Byte offset of the frame's sample on channel c: frame 8000, channel 1, 16 bits
				// gives (16000 + 1) x 2 = 32002.
				int p = ((int) _pairs[i] * 2 + c) * bytes;
				// The high byte keeps its sign through the shift and the low byte is masked: bytes
				// 0xE0, 0xB1 give -79 << 8 | 224 = -20000.
				int v = bytes == 1 ? (data[p] & 0xFF) - 128 : data[p + 1] << 8 | data[p] & 0xFF;
				// The tolerance is 1% plus one: 2 for level 100, 201 for level 20000.
				assertEquals(_pairs[i + 1], v, Math.abs(_level) / 100 + 1, _kind + " frame " + (int) _pairs[i]);
			}
		}
	}

	private static AudioInputStream read(File _file) throws Exception
	{
		return AudioSystem.getAudioInputStream(_file);
	}
}
