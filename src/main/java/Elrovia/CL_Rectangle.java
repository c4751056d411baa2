package Elrovia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The rectangle spanned by two corners, whatever the drag direction. position is its top-left
 * corner.
 */
public class CL_Rectangle extends CL_Element {

	private static final long serialVersionUID = 5129842206471023718L;

	private int width;
	private int height;

    /*@ REQUIRES: debut != null && dernier != null
    @ MODIFIES: color, position, width, height
    @ ENSURES: the rectangle spans debut and dernier
    @*/
    public CL_Rectangle(Point debut, Point dernier, Color c){
	super(c);
	modify(debut, dernier);
    	}

    /*@ REQUIRES: debut != null && dernier != null
    @ MODIFIES: position, width, height
    @ ENSURES: position = top-left corner, width and height >= 0
    @*/
    public void modify(Point debut, Point dernier){
	position= new Point(Math.min(debut.x, dernier.x), Math.min(debut.y, dernier.y));
	width= Math.abs(dernier.x - debut.x);
	height= Math.abs(dernier.y - debut.y);
    	}

    public void draw(Graphics2D g2D){
	g2D.setColor(color);
	draw(g2D, new Rectangle(0, 0, width, height));
    	}

    public Rectangle getBounds(){
	return new Rectangle(position.x, position.y, width, height);
    	}

    public String toString(){
	return "CL_Rectangle[x=" + position.x + ",y=" + position.y + ",width=" + width + ",height=" + height + "]";
    	}
}
