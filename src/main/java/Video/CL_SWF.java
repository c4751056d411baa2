/*
 * Builds an SWF movie in memory from image files and an optional sound, then writes it to a file.
 * Each add method reads a file with the Transform factories, takes fresh identifiers from the
 * shared counter uid, and appends the definitions plus a place and show-frame tag. addFirstImage
 * must come first because it adds the header, whose frame size comes from the first image. encode
 * writes everything collected, and close empties the movie.
 */
package Video;

import com.flagstone.transform.util.image.ImageFactory;
import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.Place2;
import com.flagstone.transform.ShowFrame;
import com.flagstone.transform.datatype.Color;
import com.flagstone.transform.datatype.WebPalette;
import com.flagstone.transform.image.ImageTag;
import com.flagstone.transform.linestyle.LineStyle1;
import com.flagstone.transform.shape.ShapeTag;
import com.flagstone.transform.sound.DefineSound;
import com.flagstone.transform.sound.SoundInfo;
import com.flagstone.transform.sound.StartSound;
import com.flagstone.transform.util.image.ImageShape;
import com.flagstone.transform.util.sound.SoundFactory;

import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;

/** <p>CL_SWF is the class used to encapsulate the SWF video processing. A sound file can be added too.</p>
 * 
 */
public class CL_SWF
{		
	/**
	 * Identifiers start at 1: each image takes two (image, then shape) and each sound one, so the
	 * first image gets 1 and 2 and the next image gets 3 and 4.
	 */
	private int uid = 1;
	private Movie movie = null;
	
	public CL_SWF()
	{		
	    uid = 1;
		this.movie = new Movie();
	}
	   
	public boolean addFirstImage(String _imageFile, float _frameRate)
	{
		boolean bOK = true;
		
		try
		{
		    ImageFactory factory = new ImageFactory();
			factory.read(new File(_imageFile));
			
	        ImageTag image = factory.defineImage(uid++);  
			
	        // Half the size is negated to center the image on point 0,0; a 640x480 image gives
	        // -320,-240.
	        int xOrigin = -image.getWidth()/2;
	        int yOrigin = -image.getHeight()/2;
	        int w = 20;
	        Color c = WebPalette.BLACK.color();
			ShapeTag shape = (new ImageShape()).defineShape(uid++, image, xOrigin, yOrigin, new LineStyle1(w, c));        
	        
	        MovieHeader header = new MovieHeader();
	        header.setFrameRate(_frameRate);
	        // Only the first image's shape bounds set the frame size of the whole movie.
	        header.setFrameSize(shape.getBounds());
	        this.movie.add(header);
	        
	        this.movie.add(image);
	        this.movie.add(shape);
	        // The first image goes on layer 1.
	        this.movie.add(Place2.show(shape.getIdentifier(), 1, 0, 0));
	        this.movie.add(ShowFrame.getInstance());
		}
		catch (Exception e)
		{
			// Failure is reported only through the false result, and any tags appended before the
			// exception stay in the movie.
			e.printStackTrace();
			bOK = false;
		}
		
		return bOK;
	}
	
	public boolean addImage(String _imageFile, int _layer)
	{
		boolean bOK = true;
		
		try
		{		
		    ImageFactory factory = new ImageFactory();
			factory.read(new File(_imageFile));
			
	        ImageTag image = factory.defineImage(uid++);        
	        this.movie.add(image);
			
	        int xOrigin = -image.getWidth()/2;
	        int yOrigin = -image.getHeight()/2;
	        int w = 20;
	        Color c = WebPalette.BLACK.color();
			ShapeTag shape = (new ImageShape()).defineShape(uid++, image, xOrigin, yOrigin, new LineStyle1(w, c));
	        
	        this.movie.add(shape);
	        this.movie.add(Place2.show(shape.getIdentifier(), _layer++, 0, 0));
	        this.movie.add(ShowFrame.getInstance()); 
		}  
		catch (Exception e)
		{
			e.printStackTrace();
			bOK = false;
		}
		
		return bOK;                        		
	}
	
	public boolean addSound (String _soundFile)
	{
		boolean bOK = true;
		
		try
		{
			SoundFactory soundFactory = new SoundFactory();
			soundFactory.read(new File(_soundFile));
			
			DefineSound sound = soundFactory.defineSound(uid++);			
            this.movie.add(sound);            
            // The sound is started in the frame being built, right after it is defined.
            this.movie.add(new StartSound(new SoundInfo(sound.getIdentifier(), SoundInfo.Mode.START, 0, null)));		
		}
		catch (Exception e)
		{
			e.printStackTrace();	
			bOK = false;
		}
		
		return bOK;
	}
	
	public void encode (String _f) throws IOException, DataFormatException
	{		
		this.movie.encodeToFile (new File(_f));
	}
	
	public void close()
	{	
		// Only the object list is emptied; uid keeps counting from where it was.
		this.movie.getObjects().clear();
	}
}
