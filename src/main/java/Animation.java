/*
 * Loads a text description of drawable cells, groups of placed cells and timed frame lists, then
 * draws and plays them. load parses the bytes line by line into frameTable, sequences and
 * frameLists. draw paints one group directly. setSequence, advance and drawSequence play a frame
 * list, sharing frameTick, frameIndex, loopCount and finished. drawCell does the pixel work for
 * both paths, clipping each cell to the current clip and restoring that clip afterwards.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Animation {

	/**
	 * Eight ints per cell: image index at 1, source x and y at 2 and 3, width and height at 4 and
	 * 5, kind at 6 (0 image, 1 outline, 2 fill) and colour at 7.
	 */
	private int[][ ] frameTable = null;
	
	/**
	 * Per group, nine ints per placed cell: frameTable row at 0, x and y offset at 1 and 2, and
	 * mirror flag at 3.
	 */
	private int[][ ][ ] sequences = null;
	
	/**
	 * Per frame list, ten ints per frame: sequences index at 0, length in ticks at 1, x and y
	 * offset at 2 and 3, and mirror flag at 4.
	 */
	private int[][ ][ ] frameLists = null;

	private ImageHolder[ ] images = null;

	private int frameTick = 0;	
	private int frameIndex = 0;
	private int loopCount = 0;
	private int currentSequence = 0;
	private int delayCounter = 0;
	private boolean finished = false;
	
	public Animation()
	{
		images = null;
		frameTable = null;
		sequences = null;
		frameLists = null;
	}
	
	/**
	 * Static parse cursor shared by every call, so load resets it before reading.
	 */
	private static int readPos = 0;
	/**
	 * Returns the bytes up to the next newline as chars, dropping carriage returns and stepping
	 * past the newline; past the end it returns an empty string.
	 */
	private static String readLine( byte data[] )			{
		StringBuffer res = new StringBuffer( "" );

		while ( ( readPos < data.length )
			&& data[ readPos ] != '\n' )
		{
			if ( data[ readPos ] != '\r' )
				res.append( ( char ) data[ readPos ] );
			readPos++;
		}
		readPos++;
		return res.toString( );
	}

	public static Animation load( byte[ ] anim, byte[ ] image )
	{
		Animation a = new Animation();
		
		String s;
		
		int nImages, nFrames, nSequences, nCycles;
		
		readPos = 0;
		
		// images used
		nImages = Integer.parseInt( s = readLine( anim ) );
		a.images = new ImageHolder[ nImages ];
		for ( int i = 0; i < nImages; i++ ) {
			// The name line only moves the cursor; every holder is built from the same image
			// bytes.
			s = readLine( anim );
			a.images[ i ] = new ImageHolder( image );
		}

		// frame table
		s = readLine( anim );
		// An empty count line leaves this section null.
		if ( s.length() > 0 ) {
			nFrames = Integer.parseInt( s );
			a.frameTable = new int[ nFrames ][  ];
			for ( int i = 0; i < nFrames; i++ ) {
				a.frameTable[ i ] = new int[ 8 ];
				String[] t = BinLoader.split( s = readLine( anim ), ',' );
				for ( int j = 0; j < 8; j++ )
					a.frameTable[ i ][ j ] = Integer.parseInt( t[ j ] );
			}
		}
		
		// sequences
		s = readLine( anim );
		if ( s.length() > 0 ) {
			nSequences = Integer.parseInt( s );
			a.sequences = new int[ nSequences ][ ][  ];
			for ( int i = 0; i < nSequences; i++ ) {
				nCycles = Integer.parseInt( s = readLine( anim ) );
				a.sequences[ i ] = new int[ nCycles ][  ];
				for ( int j = 0; j < nCycles; j++ ) {
					a.sequences[ i ][ j ] = new int[ 9 ];
					String[] t = BinLoader.split( s = readLine( anim ), ',' );
					for ( int k = 0; k < 9; k++ )
						a.sequences[ i ][ j ][ k ] = Integer.parseInt( t[ k ] );
				}
			}
		}
		
		// frame lists
		s = readLine( anim );
		if ( s.length() > 0 ) {
			nSequences = Integer.parseInt( s );
			a.frameLists = new int[ nSequences ][ ][  ];
			for ( int i = 0; i < nSequences; i++ ) {
				nFrames = Integer.parseInt( s = readLine( anim ) );
				a.frameLists[ i ] = new int[ nFrames ][  ];
				for ( int j = 0; j < nFrames; j++ ) {
					a.frameLists[ i ][ j ] = new int[ 10 ];
					String[] t = BinLoader.split( s = readLine( anim ), ',' );
					for ( int k = 0; k < 10; k++ )
						a.frameLists[ i ][ j ][ k ] = Integer.parseInt( t[ k ] );
				}
			}
		}

		
		return a;
	}

	public final int getWidth( int animationIndex, int flip ) {
		try {
				// Gives the width of the frame used by the group's first cell; any exception, such
				// as a bad index or a null section, gives 0.
				if ( sequences[ animationIndex ].length > 0 )
					return frameTable[ sequences[ animationIndex ][ 0 ][ 0 ] ][ 4 ];
				else
					return 0;
		} catch ( Exception e ) {
			return 0;
		}
	}
	
	public final int getHeight( int animationIndex, int flip ) {
		if ( sequences[ animationIndex ][ 0 ].length > 0 )
			return frameTable[ sequences[ animationIndex ][ 0 ][ 0 ] ][ 5 ];
		else
			return -1;
	}

	private void drawCell( Renderer g, int cellIndex, int x, int y, int trans )
	{
		int width = frameTable[ cellIndex ][ 4 ];
		int height = frameTable[ cellIndex ][ 5 ];

		if ( width <= 0 || height <= 0 )
			return;

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		// Intersects the cell with the clip: x 10, width 20 and a clip from 0 to 25 give sx 10 and
		// sw 25, a 15-pixel clip.
		int sx = x;
		int sy = y;
		int sw = x + width;
		int sh = y + height;
		if ( x < clipX )
			sx = clipX;
		if ( y < clipY )
			sy = clipY;
		if ( sw > clipX + clipWidth )
			sw = clipX + clipWidth;
		if ( sh > clipY + clipHeight )
			sh = clipY + clipHeight;

		switch ( frameTable[ cellIndex ][ 6 ] )
		{
			// sprite
			case 0:
				g.setClip( sx, sy, sw - sx, sh - sy );
				// Mirrored draws just the source region at x, y. Unmirrored draws the whole image
				// shifted back by the source offset, so that region lands at x, y and the clip
				// hides the rest.
				if ( trans == 1 ) {
					g.drawRegion( images[ frameTable[ cellIndex ][ 1 ] ],
							frameTable[ cellIndex ][ 2 ],
							frameTable[ cellIndex ][ 3 ], 
							frameTable[ cellIndex ][ 4 ],
							frameTable[ cellIndex ][ 5 ], 
							Sprite.TRANS_MIRROR, x, y, 0 );
				}
				else
					g.drawImage( images[ frameTable[ cellIndex ][ 1 ] ], x - frameTable[ cellIndex ][ 2 ],
							y - frameTable[ cellIndex ][ 3 ], 0 );
				break;

			// outline
			case 1:
				// drawRect covers width + 1 by height + 1 pixels, so the clip grows by one to keep
				// the right and bottom edges.
				g.setClip( sx, sy, sw - sx + 1, sh - sy + 1 );
				g.setColor( frameTable[ cellIndex ][ 7 ] );
				g.drawRect( x, y, width, height );
				break;

			// fill
			case 2:
				g.setClip( sx, sy, sw - sx, sh - sy );
				g.setColor( frameTable[ cellIndex ][ 7 ] );
				g.fillRect( x, y, width, height );
				break;
		}

		// Restores the caller's clip so later drawing is not confined to this cell.
		g.setClip( clipX, clipY, clipWidth, clipHeight );
	}

	public final void draw( Renderer g, int animationIndex, int x, int y )
	{
		int nCells = sequences[ animationIndex ].length;
		for ( int i = 0; i < nCells; i++ )
		{
			drawCell( g, sequences[ animationIndex ][ i ][ 0 ],
					x + sequences[ animationIndex ][ i ][ 1 ],
					y + sequences[ animationIndex ][ i ][ 2 ],
					sequences[ animationIndex ][ i ][ 3 ] );
		}

	}

	public final void setSequence( int seq )
	{
		// Restarts only on a real change, so calling this every tick with the same value keeps
		// playback going.
		if ( currentSequence != seq )
		{
			frameTick = frameIndex = loopCount = 0;
			finished = false;
			currentSequence = seq;
		}
	}

	public final void drawSequence( Renderer g, int x, int y, int trans )
	{
		if ( frameLists[ currentSequence ].length > 0 )
		{
			// the transform always comes from the current frame
			trans = frameLists[ currentSequence ][ frameIndex ][ 4 ];

			int seq = frameLists[ currentSequence ][ frameIndex ][ 0 ];
			int cellX = x + frameLists[ currentSequence ][ frameIndex ][ 2 ];
			int cellY = y + frameLists[ currentSequence ][ frameIndex ][ 3 ];

			int nCells = sequences[ seq ].length;
			for ( int i = 0; i < nCells; i++ )
			{
				int xx;
				// Mirrored cells reflect about cellX: with offset 5, width 10 and cellX 100 a cell
				// spans 105 to 115 normally and 85 to 95 mirrored.
				if ( trans == 1 )
					xx = cellX - ( sequences[ seq ][ i ][ 1 ] + frameTable[ sequences[ seq ][ i ][ 0 ] ][ 4 ] );
				else
					xx = cellX + sequences[ seq ][ i ][ 1 ];

				drawCell( g, sequences[ seq ][ i ][ 0 ],
						xx, cellY + sequences[ seq ][ i ][ 2 ],
						trans );
			}
		}
	}

	/**
	 * loopCycles -1 loops forever, 0 plays once, and n replays n more times; with 2, the third
	 * pass ends with finished set.
	 */
	public final void advance( int loopCycles ) {
		if ( delayCounter != 0 ) {
			delayCounter--;
		} else {
			if ( frameLists[ currentSequence ].length == 0 )
				finished = true;
			
			if ( !finished ) {
				// frameTick is 0 after setSequence but 1 after each frame change, so the first
				// frame after setSequence shows one tick longer than its length.
				if ( frameTick == frameLists[ currentSequence ][ frameIndex ][ 1 ] ) {
					if ( frameIndex < frameLists[ currentSequence ].length - 1 )
						frameIndex++;
					else if ( loopCycles != 0 ) {
						if ( loopCycles == -1 )
							frameIndex = 0;
						else if ( loopCount < loopCycles ) {
							frameIndex = 0;
							loopCount++;
						} else
							finished = true;
					} else
						finished = true;
					frameTick = 0;
				}
				frameTick++;
			}
		}
	}
}
