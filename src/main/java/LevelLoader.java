/*
 * Reads level.txt from the resources on each construction and turns each level block into a
 * LevelData, kept in the static levels Vector. getInstance creates the shared loader on first use.
 * readLines and readLine break the file into lines, and split breaks a line into numbers.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

final class LevelLoader {
	
private static String FILE_NAME = "level.txt";

private static LevelLoader instance;

private static Vector levels;

public static LevelLoader getInstance()
{
	if ( instance == null )
		instance = new LevelLoader();
	return instance;
}

public LevelLoader()
{
	loadLevels();
}

public final void loadLevels()
{
	levels = new Vector();
	
	String[] file = null;
	try { file = readLines( FILE_NAME ); } catch ( Exception e ) {}
	int line = 0;
	int nLevels  = Integer.parseInt( file[ line++ ] );
	
	// each level takes five lines; the first one is skipped
	for ( int l = 0; l < nLevels; l++ )
	{
		LevelData level = new LevelData();
		line++;
		// After the skipped line come the score, four bounds, two offsets and the timing list,
		// each on its own line.
		int score = Integer.parseInt( file[ line++ ] );
		
		String[] b = split( file[ line++ ], "," );
		level.bounds[ 0 ] = Integer.parseInt(b[ 0 ]);
		level.bounds[ 1 ] = Integer.parseInt(b[ 1 ]);
		level.bounds[ 2 ] = Integer.parseInt(b[ 2 ]);
		level.bounds[ 3 ] = Integer.parseInt(b[ 3 ]);
		
		String[] o = split( file[ line++ ], "," );
		level.offsets[ 0 ] = Integer.parseInt(o[ 0 ]);
		level.offsets[ 1 ] = Integer.parseInt(o[ 1 ]);
		
		String[] t = split( file[ line++ ], "," );
		// Up to eight timing values replace the defaults in order; fewer leave the rest as they
		// are, and more than eight throw ArrayIndexOutOfBoundsException.
		for ( int k = 0; k < t.length; k++ )
			level.timing[ k ] = Integer.parseInt(t[ k ]);
		
		levels.addElement( level );
	}
}

/**
 * Trims, then cuts at each separator: "1,2,,3" gives 1, 2, an empty string and 3.
 */
private static String[] split( String s, String sep ) {
	Vector v = new Vector();
	
	s = s.trim();
	int i = s.indexOf(sep);
	while (i >= 0) {
		v.addElement(s.substring(0, i));
		s = s.substring(i + sep.length());
		i = s.indexOf(sep);
	}
	v.addElement(s);

	String[] res = new String[v.size()];
	if (v.size() > 0)
		for (int j = 0; j < v.size(); j++)
			res[j] = (String) v.elementAt(j);

	return res;
}

private String[] readLines( String f ) throws IOException
{
	// Slots after the last line stay null.
	String[] lines = new String[ 0x10000 ]; //!TODO if file bigger than lines array -> buffer error
	InputStreamReader i;
	i = new InputStreamReader( getClass().getResourceAsStream( f ) );

	int nLines = 0;
	String line;
	while ( ( line = readLine( i ) ) != null )
		lines[ nLines++ ] = line;
	
	i.close();
	return lines;
}

private static String readLine( InputStreamReader i ) throws IOException
{
	int c;
	// Returns null only when the stream is already at its end; a final line without a newline is
	// still returned.
	if ( (c = i.read() ) == -1 )
		return null;
	
	StringBuffer res = new StringBuffer( "" );
	while ( c != -1 && c != '\n' )
	{
		if ( c != '\r' ) res.append( ( char ) c );
		c = i.read();
	}
	
	return res.toString();
}

}
