/*
 * Performs one HTTP request on a background thread for a caller that polls. The caller sets url
 * and mode through get or post, then runs this object. run spins until mode is set, does the
 * request, stores the text in response or sets failed, and stop ends the loop, so each run serves
 * one request. isIdle, getResponse and hasError let the other thread read the result.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequester implements Runnable
{

private boolean	running;	
private int mode = 0;			// 0 none, 1 get, 2 post
private String response = "";	// response text
private String url = "";		// request
private String body = "";		// body of the post
private boolean failed = false;

public final void run()
{
	running = true;
	while ( running )
	{
		try
		{
			if ( mode != 0 )
			{
				response = request( mode );
				// After a POST, a GET is sent to the same url, and its response replaces the
				// POST's.
				if ( mode == 2 )
				{
					mode = 1;
					response = request( mode );
				}
				failed = false;
				stop();
			}
		}
		catch ( Exception e )
		{
			failed = true;
			System.out.println( "error at run() in HTTP\n" + e.toString() );
			stop();
		}
	}
}

private void stop()
{
	mode = 0;
	running = false;
}

public final void get( String url )
{
	failed = false;
	mode = 1;
	this.url = url;
}

public final void post( String url, String body )
{
	failed = false;
	mode = 2;
	this.url = url;
	this.body = body;
}

public final String getResponse()		{ return response; }
public final boolean hasError()			{ return failed; }
public final boolean isIdle()			{ return mode == 0; }

private String request( int method ) throws IOException
{
	// Send the request to the server.
	HttpConnection connection = null;
	InputStream stream = null;
	OutputStream output = null;
	String response = null;
	try
	{
		// A non-HTTP url makes this cast fail; the catch below turns that into
		// IllegalArgumentException, which run records as failed.
		connection = ( HttpConnection ) Connector.open( url, Connector.READ_WRITE );
		// Set the request method and headers
		if ( method == 1 )
			connection.setRequestMethod( HttpConnection.GET );
		else
		{
			connection.setRequestMethod( HttpConnection.POST );
		}
		connection.setRequestProperty( "Content-Type","application/x-www-form-urlencoded" );
		
		if ( method == 2 )
		{
			connection.setRequestProperty( "Content-Length", String.valueOf( body.length() ) );
			connection.setRequestProperty( "User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1" );
			output = connection.openOutputStream();
			output.write( body.getBytes(), 0, body.length() );
			output.flush();
		}

		// Get the response status code
		int statusCode = connection.getResponseCode();
		// Any status other than 200 is thrown as IOException, leaving response unchanged and
		// failed set in run.
		if ( statusCode != HttpConnection.HTTP_OK )
		{
			throw new IOException( "HTTP response code: " + statusCode );
		}
		
		stream = connection.openInputStream();
		int len = ( int ) connection.getLength();
		// With a known length, reads into an exact buffer until it is full or the stream ends;
		// otherwise copies byte by byte until the end.
		if ( len > 0 )
		{
			int actual = 0;
			int bytesread = 0;
			byte[] res = new byte[ len ];
			while ( ( bytesread != len ) && ( actual != -1 ) )
			{
				actual = stream.read( res, bytesread, len - bytesread );
				bytesread += actual;
			}
			response = new String( res );
		}
		else
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			while ( ( ch = stream.read() ) != -1 )
			{
				baos.write( ch );
			}
			response = new String( baos.toByteArray() );
			baos.close();
		}
	} catch( ClassCastException e )
	{
		throw new IllegalArgumentException( "Not an HTTP URL" );
	}
	finally
	{
		// Closes in reverse order of opening, whether the request succeeded or threw.
		if ( stream != null ) stream.close();
		if ( output != null ) output.close();
		if ( connection != null ) connection.close();
	}
	return response;
}
}
