/*
 * Tests HttpRequester against an in-process HTTP server on a free loopback port. The server's one
 * handler keeps any POST body in a shared field and replies with the request method, a space and
 * the last posted body, returning 404 for /missing. Each test queues a request with post or get
 * and runs the requester on its own thread until isIdle.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpRequesterTest {
	private static HttpServer server;
	private static String url;
	/**
	 * Written by the server's handler thread and read by the tests; it starts empty, so a GET
	 * before any POST gets back just the method and a space.
	 */
	private static String posted = "";

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				if (exchange.getRequestMethod().equals("POST")) {
					posted = body.toString();
				}
				byte[] reply = (exchange.getRequestMethod() + " " + posted).getBytes();
				// The length passed here must equal the bytes written below, because the reply is
				// sent with a fixed length.
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static HttpRequester runUntilIdle(HttpRequester http) throws Exception {
		new Thread(http).start();
		// Polls at most 250 times, 20 ms apart (about 5 s); the assertion after it fails if the
		// request never finished.
		for (int i = 0; i < 250 && !http.isIdle(); i++) {
			Thread.sleep(20);
		}
		assertTrue(http.isIdle());
		return http;
	}

	@Test
	public void postSendsTheBodyThenGetReadsTheUrl() throws Exception {
		HttpRequester http = new HttpRequester();
		http.post(url + "/score", "name=Birdy&score=7");
		runUntilIdle(http);
		assertFalse(http.hasError());
		assertEquals("name=Birdy&score=7", posted);
		// A POST would be answered with text starting "POST", so this reply shows that the
		// response the requester kept came from a GET.
		assertEquals("GET name=Birdy&score=7", http.getResponse());

		http.get(url + "/score");
		runUntilIdle(http);
		assertEquals("GET name=Birdy&score=7", http.getResponse());
	}

	@Test
	public void anErrorStatusSetsHasError() throws Exception {
		HttpRequester http = new HttpRequester();
		http.get(url + "/missing");
		assertTrue(runUntilIdle(http).hasError());
	}
}
