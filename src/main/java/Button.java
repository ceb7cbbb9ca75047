/**
 * A clickable screen area with an optional image and a wrapped label. onPress, onMove and
 * onRelease track the pointer against the bounds rectangle, and wasClicked reports a press
 * followed by a release inside it, once. The anchor fields set where it is painted and the bounds
 * fields set where touches count; setPosition moves both together. paint shows one tile of a
 * vertically stacked image, chosen by pressed and visible.
 */
final class Button
{
	// sizes, borders
	private int anchorX, anchorY, anchorWidth, anchorHeight;
	/**
	 * Touch area; setBounds can make it differ from the anchor.
	 */
	public int boundsX, boundsY, boundsWidth, boundsHeight;
	private ImageHolder image 		= null;
	private boolean tiled 			= false;
		
	// label
	private TextRenderer font		= null;
	private int alignFlags 			= Renderer.HCENTER | Renderer.VCENTER;
	private String text				= "";
	private int insetX = 0, insetY 	= 0, marginX = 5, marginY = 5;
	
	// animations
	private Animation animation 	= null;
	private int index      = 0;
	private int selectedIndex 		= -1;
	private int hoverIndex 			= -1;
	private boolean visible 		= true;
	private boolean enabled 		= true;
	private boolean pressed 		= false;
	private boolean released  		= false;
	private boolean dirty 			= false;
	
	private Button()
	{
	}
	
	public Button( int x, int y, int w, int h )
	{
		anchorX = x;
		anchorY = y;
		anchorWidth = w;
		anchorHeight = h;
		applyAnchor();
	}
	
	public Button( ImageHolder img, int x, int text )
	{
		setImage( img, 1, false );
		// This form always places the button at y 350.
		setPosition( x, 350 );
		applyAnchor();
	}
	
	public Button( ImageHolder img, int x, int y, boolean flag )
	{
		setImage( img, 2, true );
		setPosition( x, y );
		applyAnchor();
	}
	
	public final void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
	
	private void setPosition( int x, int y )
	{
		//pasakom bounds nutempti koordinates. mat bounds turi but anchor + animacijos paslinkimas
		if ( anchorX == boundsX && anchorY == boundsY )
		{
			boundsX = x;
			boundsY = y;
		}
		else //mat jau buvo pakeistos koordinates vienas po kito ir reiks nutempti pagal poslinkius
		{
			// For example, with anchor 10 and bounds 14, moving to 30 sets bounds to 34.
			boundsX += x - anchorX;
			boundsY += y - anchorY;
		}
		
		anchorX = x;
		anchorY = y;
	}
	
	public final void setLabel( String text, TextRenderer font )
	{
		this.text = text;
		this.font = font;
	}
	
	public final String getText() {
		return text;
	}
	
	private void setImage( ImageHolder image, int tileCount, boolean tiled )
	{		
		if ( this.image == image )
			return;
		
		this.image = image;
		anchorWidth = image.getWidth();
		// Height is split into tileCount stacked tiles: a 60-pixel image with 2 tiles gives a
		// 30-pixel button.
		anchorHeight = image.getHeight() / tileCount;
		this.tiled = tiled; 
	}

	private void applyAnchor()
	{
		setBounds( anchorX, anchorY, anchorWidth, anchorHeight );
	}
	
	public final void setBounds( int x, int y, int w, int h )
	{
		boundsX 	 = x;
		boundsY 	 = y;
		boundsWidth  = w;
		boundsHeight = h;
	}
	
	public final boolean wasClicked()
	{
		if ( !visible )
			return false;

		// Consumes the release, so each click is reported only once.
		if ( released )
		{
			released = false;

			if ( !visible )
				return false;

			return true;
		}
		return false;
	}	
	
	public final void paint( Renderer g )
	{
		if ( !enabled )
			return;
		
		if ( image != null )
		{
			if ( tiled )
			{
				int cx = g.getClipX();
				int cy = g.getClipY();
				int wt = g.getClipWidth();
				int ht = g.getClipHeight();
				g.setClip( anchorX, anchorY, anchorWidth, anchorHeight );

				if ( visible )
				{
					// Clips to one tile and shifts the image up by a tile height to show the
					// pressed tile below the normal one, or by two heights for the hidden state.
					g.drawImage( image, anchorX, ( ( pressed ) ? anchorY - anchorHeight : anchorY ), 0 );
				}
				else
				{
					g.drawImage( image, anchorX, anchorY - ( anchorHeight << 1 ), 0 );
				}
				g.setClip( cx, cy, wt, ht );
			}
			else
			{
				g.drawImage( image, anchorX, anchorY, 0 );
			}
		}
		
		if ( text != "" )
		{
			int x = 0, y = 0;
			
			if ( ( alignFlags & Renderer.HCENTER ) != 0 )
				x = anchorX + ( anchorWidth >> 1 );
			else if ( ( alignFlags & Renderer.LEFT ) != 0 )
				x = anchorX + marginX;
			else if ( ( alignFlags & Renderer.RIGHT ) != 0 )
				x = anchorX + anchorWidth - marginX;
			
			if ( ( alignFlags & Renderer.VCENTER ) != 0 )
				y = anchorY + ( anchorHeight >> 1 );
			else if ( ( alignFlags & Renderer.TOP ) != 0 )
				y = anchorY + marginY;
			else if ( ( alignFlags & Renderer.BOTTOM ) != 0 )
				y = anchorX + anchorWidth - marginY;
			
            // The label drops one pixel while pressed so the button looks pushed in.
            font.drawWrapped( g, text, x, y + ( pressed && visible ? 1 : 0 ) - 1, anchorWidth, alignFlags );
		}
	}
	
	//////////////////////EVENTS
	
	// jei bus aktyvus, press -> move -> release
	public final void onPress( int x, int y )
	{
		if ( !visible )
			return;
		
		if ( !enabled )
			return;
		
		// Strict comparisons, so a touch on the outer edge of the bounds does not count.
		if ( x > boundsX && x < boundsX + boundsWidth  &&
		     y > boundsY && y < boundsY + boundsHeight )
		{
			pressed = true;
		}
	}
	
	public final void onRelease( int x, int y )
	{
		if ( !visible )
			return;
		
		if ( !enabled )
			return;
		
		if ( x > boundsX && x < boundsX + boundsWidth  &&
		     y > boundsY && y < boundsY + boundsHeight && pressed )
		{
			pressed = false;
			released = true;
		}
		// A release anywhere ends the press, so dragging off and releasing gives no click.
		pressed = false;
	}

	public final void onMove( int x, int y )
	{
		if ( !visible )
			return;
		// Dragging in or out turns the pressed look on or off; unlike the other events, enabled is
		// not checked here.
		if ( x > boundsX && x < boundsX + boundsWidth  &&
		     y > boundsY && y < boundsY + boundsHeight ) {
			pressed = true;
		}else
			pressed = false;
	}	
	
	/**
	 * Drops any pending press or unreported click.
	 */
	public final void reset()
	{
		pressed = false;
		released = false;
	}
}
