/*
 * Runs HttpRequest against a local JDK HttpServer whose handler records what arrived and answers
 * according to the path. The tests check status, body, decoded encodings and the reset after
 * failures. One request object is reused across sendRequest calls. sendRequest returns whether an
 * answer was read, not whether its status was 2xx.
 */
package com.jalritro.xplib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	private static final byte[] BODY = "hello from the server".getBytes(StandardCharsets.UTF_8);

	private HttpServer server;
	private String base;
	private String seenMethod;
	private String seenHeader;
	private String seenAuth;
	private byte[] seenBody;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into base once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A single context serves every path. The handler stores what it saw in fields that the
		// tests read after sendRequest returns.
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The path names the Content-Encoding of the answer; /missing answers 404, /empty 404 with no body. */
	private void handle(HttpExchange exchange) throws java.io.IOException {
		seenMethod = exchange.getRequestMethod();
		seenHeader = exchange.getRequestHeaders().getFirst("X-Game");
		seenAuth = exchange.getRequestHeaders().getFirst("Authorization");
		seenBody = exchange.getRequestBody().readAllBytes();

		// The path without its leading slash chooses both the compressing stream and the
		// Content-Encoding header; for example, /gzip gives gzip.
		String encoding = exchange.getRequestURI().getPath().substring(1);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		OutputStream out = encoding.equals("gzip") ? new GZIPOutputStream(body)
				: encoding.equals("deflate") ? new DeflaterOutputStream(body) : body;
		out.write(BODY);
		// Closing writes the gzip trailer or the deflate end, so the body is complete before its
		// size is sent.
		out.close();
		boolean empty = encoding.equals("empty");
		// /missing sends the plain body without an encoding header, while /empty sends neither the
		// header nor a body.
		if (!encoding.equals("missing") && !empty) {
			exchange.getResponseHeaders().set("Content-Encoding", encoding);
		}
		// A length of -1 tells HttpServer that no body follows. Otherwise the exact size after
		// compression is declared.
		exchange.sendResponseHeaders(encoding.equals("missing") || empty ? 404 : 200, empty ? -1 : body.size());
		if (!empty) {
			exchange.getResponseBody().write(body.toByteArray());
		}
		exchange.close();
	}

	/**
	 * Sets only the URL and method, which is all each send needs after the previous send has
	 * cleared the settings.
	 */
	private static boolean get(HttpRequest request, String url) {
		request.setUrl(url);
		request.setVerbose("GET");
		return request.sendRequest(5000);
	}

	@Test
	public void postSendsEntityHeaderAndAuthThenClearsSettings() {
		HttpRequest request = new HttpRequest();
		request.setUrl(base + "/identity");
		request.setVerbose("POST");
		request.setHeader("X-Game", "socialite");
		// The server must see Basic followed by Base64 of user:password, as HTTP basic
		// authentication defines.
		request.setAuthorization("player", "secret");
		request.setEntity("score=42".getBytes(StandardCharsets.UTF_8));

		assertTrue(request.sendRequest(5000));
		assertEquals(200, request.getHttpStatus());
		assertArrayEquals(BODY, request.getContent());
		assertEquals("POST", seenMethod);
		assertEquals("socialite", seenHeader);
		assertEquals("Basic " + Base64.getEncoder().encodeToString("player:secret".getBytes(StandardCharsets.UTF_8)), seenAuth);
		assertEquals("score=42", new String(seenBody, StandardCharsets.UTF_8));

		// A second send with no new URL must fail, which shows the earlier settings did not carry
		// over.
		assertFalse("settings cleared", request.sendRequest(5000));
	}

	@Test
	public void gzipAndDeflateBodiesAreUnwrapped() {
		HttpRequest request = new HttpRequest();
		// Both gzip and deflate bodies must come back as the original bytes.
		assertTrue(get(request, base + "/gzip"));
		assertEquals(200, request.getHttpStatus());
		assertArrayEquals(BODY, request.getContent());

		assertTrue(get(request, base + "/deflate"));
		assertArrayEquals(BODY, request.getContent());
	}

	@Test
	public void errorStatusKeepsBodyButFailuresClearTheResult() throws Exception {
		HttpRequest request = new HttpRequest();
		// A 404 still counts as an answer read, so sendRequest returns true and the body is kept.
		assertTrue(get(request, base + "/missing"));
		assertEquals(404, request.getHttpStatus());
		assertArrayEquals(BODY, request.getContent());

		// When there is no body at all, the content is an empty array rather than null.
		assertTrue(get(request, base + "/empty"));
		assertEquals(404, request.getHttpStatus());
		assertArrayEquals(new byte[0], request.getContent());

		// An unhandled Content-Encoding such as br fails the send, resetting the status to
		// INVALID_HTTP_STATUS and the content to null.
		assertFalse(get(request, base + "/br"));
		assertEquals(HttpRequest.INVALID_HTTP_STATUS, request.getHttpStatus());
		assertNull(request.getContent());

		// Binding a socket and closing it at once yields a local port with nothing listening, so
		// connecting to it is refused.
		ServerSocket closed = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		// A successful request first fills in the status and content, so the checks below show
		// that the refused connection clears them.
		assertTrue(get(request, base + "/identity"));
		assertFalse(get(request, "http://127.0.0.1:" + closed.getLocalPort() + "/"));
		assertEquals(HttpRequest.INVALID_HTTP_STATUS, request.getHttpStatus());
		assertNull(request.getContent());
	}
}
