/*
 * Reads packed resource files made of a two-byte little-endian entry count, that many four-byte
 * little-endian offsets, then the entry data, and hands out single entries by index. loadFile
 * parses the header into the shared static offsets and count, and can cache the data. getEntry
 * later reopens the same path to read one entry. Also holds small helpers for time, random ranges
 * and string splitting.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class BinLoader {
	
private static Random   random = new Random();
private static String   currentPath;
private static int[]    offsets;
private static byte[][] cache;
private static int      count;

static
{
	String[] suffixes = { "", "K", "M", "B" };
}

public static boolean loadIndex( int i, boolean loadInMemory )
{
	return loadFile( String.valueOf( i ), false );
}


private static boolean loadFile( String path, boolean loadInMemory )
{
	path = "/" + path + ".bin";

	unload();

	int i;
	currentPath = path;
	try
	{
		InputStream is = "".getClass().getResourceAsStream( path );
		System.gc();
		
		count = is.read() & 0xFF;
		count += ( is.read() & 0xFF ) << 8;
		
		offsets = new int[ count ];
		for ( i = 0; i < count; i++ )
		{
			offsets[ i ] = is.read() & 0xFF;
			offsets[ i ] += ( is.read() & 0xFF ) << 8;
			offsets[ i ] += ( is.read() & 0xFF ) << 16;
			offsets[ i ] += ( is.read() & 0xFF ) << 24;
		}
		
		if ( loadInMemory )
		{
			cache = new byte[ count ][];
			
			for ( i = 0; i < cache.length - 1; i++ )
			{
				// Entry i spans offsets[i] to offsets[i+1], so count offsets describe count - 1
				// entries.
				int len = offsets[ i + 1 ] - offsets[ i ];
				if ( len > 0 )
				{
					cache[ i ] = new byte[ len ];
					readFully( is, cache[ i ], 0, cache[ i ].length );
				}
			}
		}

		is.close();
		
		System.gc();
	}
	catch ( Exception e ) { System.out.println( e.toString() ); return false; }
	return true;
}

public static void unload()
{
	currentPath = null;
	offsets = null;
	for ( int i = 0; i < count && cache != null; i++ )
		cache[ i ] = null;
	cache = null;
	count = 0;
	System.gc();
}

public static byte[] getEntry( int i, boolean plusFive )
{
	// The last offset only marks the end of the final entry, hence the count - 1 bound.
	if ( i < 0 || i >= count - 1 )
		return null;
	
	
	int len = offsets[ i + 1 ] - offsets[ i ];
	byte[] b = null; 
	
	if ( len == 0 )
		return null;
	
	if ( cache != null )
	{
		b = new byte[ len ];
		System.arraycopy( cache, i, b, 0, len );
		return b;
	}


	try
	{
		InputStream is = "".getClass().getResourceAsStream( currentPath );
		// skip may stop short: read a byte, then skip the rest, until the entry starts
		long n = 2 + 4 * count + offsets[ i ];
		while ( n > 0 && is.read() >= 0 )
			n -= 1 + is.skip( n - 1 );
		b = new byte[ len ];
		readFully( is, b, 0, len );
		is.close();
	}
	catch ( Exception e ) {}
	System.gc();
	
	return b;
}

private static void readFully( InputStream is, byte[] out, int off, int len ) throws IOException
{
	// A byte read past the end of the stream is stored as -1.
	for ( int i = 0; i < len; i++ )
		out[ i + off ] =  (byte)( is.read() & 0xFF );
}

public static long 	now() 				{ return System.currentTimeMillis(); }
public static void 	log( String l ) 	{ }

  public static int randomRange(int min, int max){
	// Both ends are inclusive: 1 and 6 give nextInt(6) + 1, so 1 to 6; max below min makes nextInt
	// throw.
	return random.nextInt( max - min + 1 ) + min;
}
   /**
    * Sizes the array by counting separators, then fills it: "a,,b" gives a, an empty string and b,
    * while an empty input or a trailing separator leaves the last slot null.
    */
   public static String[] split( String s, char splitToken )
   {
      int ocu = 0;
      for( int o = 0; o < s.length(); o++ )
         if( s.charAt( o ) == splitToken )
            ocu++;

      String[] ret = new String[ ocu + 1 ];

      ocu = 0;
      for( int q = 0; q < s.length(); q++ )
      {
         String t = "";
         while( q < s.length() && s.charAt( q ) != splitToken )
            t += s.charAt( q++ );

         ret[ ocu++ ] = t;
      }

      return ret;
   }
}
