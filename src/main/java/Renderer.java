/*
 * Wraps a MIDP Graphics so drawing code can work with ImageHolder images. setGraphics must supply
 * the target before any other call, and each method forwards to it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Renderer {

/**
 * Copies of the Graphics anchor flags, for callers such as Button.
 */
public static int HCENTER = Graphics.HCENTER, VCENTER = Graphics.VCENTER, LEFT = Graphics.LEFT,
		RIGHT = Graphics.RIGHT, TOP = Graphics.TOP, BOTTOM = Graphics.BOTTOM;

private Graphics g;

public Renderer()
{
	g = null;
}

public final void setGraphics( Graphics g )
{
	this.g = g;
}

public final void setClip( int x, int y, int w, int h )
{
	g.setClip( x, y, w, h );
}

public final void setColor( int c )
{
	g.setColor( c );
}

public final void fillRect( int x, int y, int w, int h )
{
	g.fillRect( x, y, w, h );
}

public final void drawRect( int x, int y, int w, int h )
{
	g.drawRect( x, y, w, h );
}

//metodai tik tiek, kiek reikia
public final void drawImage( ImageHolder i, int x, int y, int a )
{
	// Unwraps the holder's image before drawing.
	g.drawImage( i.getImage(), x, y, a );
}

public final void drawRegion( ImageHolder i, int xSrc, int ySrc, int w, int h, int tr, int x, int y, int a )
{
	// Draws mirrored with anchor 0, whatever tr and a are.
	g.drawRegion( i.getImage(), xSrc, ySrc, w, h, Sprite.TRANS_MIRROR, x, y, 0 );
}

public final int getClipX()
{
	return g.getClipX();
}

public final int getClipY()
{
	return g.getClipY();
}

public final int getClipWidth()
{
	return g.getClipWidth();
}

public final int getClipHeight()
{
	return g.getClipHeight();
}

}
