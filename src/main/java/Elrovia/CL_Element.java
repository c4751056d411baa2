package Elrovia;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Base class for drawable shapes. Because it is Serializable, changing its fields changes the
 * saved form of every subclass instance.
 */
public abstract class CL_Element implements Serializable, CL_Constants{
	
	/**
	 * Keep this value fixed, or previously serialized elements will no longer deserialize.
	 */
	private static final long serialVersionUID = -6413441631582209445L;

	public Color color;
	protected boolean highlighted=false;
	protected double angle;
	/**
	 * Starts as null. Subclasses must set it before move, zoom or draw are called, because all
	 * three dereference it.
	 */
	protected Point position;
	protected boolean filled=false;
		
    static final Point origin = new Point();
    
    /*@ REQUIRES: true 
    @ MODIFIES: color
    @ ENSURES: new color = c
    @*/
    public CL_Element(Color c){
	this.color=c;
      	}
    
    /*@ REQUIRES: true 
    @ MODIFIES: 
    @ ENSURES: \result = color 
    @*/   
    public Color getColor(){
    	return this.color;
    	}

    /*@ REQUIRES: true 
    @ MODIFIES: highlighted
    @ ENSURES: new highlighted = h
    @*/
    public void setHighLighted(boolean h){
    this.highlighted=h;
    	}

    /*@ REQUIRES: true 
    @ MODIFIES: angle
    @ ENSURES: new angle = angle + old angle
    @*/
    public void rotate(double angle){
	this.angle+=angle;
    	}
    
    /*@ REQUIRES: true 
    @ MODIFIES: 
    @ ENSURES: \result = position
    @*/
    public Point getPosition(){
	return this.position;
    	}
    
    /*@ REQUIRES: true 
    @ MODIFIES: position
    @ ENSURES: position shifted by deltax, deltay
    @*/
    public void move(int deltax, int deltay){
	// Changes the Point in place, so any caller that holds the reference returned by getPosition
	// sees the move.
	position.x+= deltax;
	position.y+= deltay;
    	}
	    

    // Fills the shape half-transparent, then outlines it, at position and angle
    protected void draw(Graphics2D g2D, Shape element){
    	AffineTransform old= g2D.getTransform();
    	g2D.translate(position.x, position.y);
    	// Translating first and then rotating turns the shape about position rather than about the
    	// panel origin. Graphics2D.rotate takes the angle in radians.
    	g2D.rotate(angle);
    	Color c= g2D.getColor();
    	// An alpha of 128 out of 255 gives a roughly half-transparent fill in the current color.
    	// The opaque color is restored before the outline is drawn.
    	g2D.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 128 ));
    	g2D.fill(element);
    	g2D.setColor(c);
        g2D.draw(element);
        // Restoring the saved transform keeps later drawing on this Graphics2D unaffected.
        g2D.setTransform(old);
    	}

    /*@ REQUIRES: true 
    @ MODIFIES: position
    @ ENSURES: position scaled by zoomFactor
    @*/
    public void zoom(double zoomFactor){
    // The int cast truncates, so zooming can drift. For example, x=5 zoomed by 1.5 gives 7, and
    // zooming back by 2/3 gives 4, not 5.
    position.x= (int) (position.x*zoomFactor);
    position.y= (int) (position.y*zoomFactor);
    	}
    
    /*@ REQUIRES: true 
    @ MODIFIES: filled
    @ ENSURES: 
    @	filled = filled
    @*/
    protected void setFilled(boolean filled){
	this.filled=filled;
    	}
    		
    
    /*@ REQUIRES: true 
    @ MODIFIES: 
    @ ENSURES: \result = rectangle
    @ delimitant
    @*/
    public abstract Rectangle getBounds();

    public abstract void modify(Point debut, Point dernier);
 
    public void modify(Point debut, Point dernier, int index){}

    public abstract String toString();
    
    public abstract void draw(Graphics2D g2D);
    
    public String getTexte(){
    return null;
    	}
    
    public String getNameClass(){
        return null;
    	}
    
    public String visitTexte(){
    return null;
	}
	
	  
}
