package Video;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

/** <p>CL_AnimatedGifEncoder writes animated GIF files (start, setRepeat, setDelay, addFrame,
 * finish).</p>
 * 
 */
public class CL_AnimatedGifEncoder extends AnimatedGifEncoder
{
}
