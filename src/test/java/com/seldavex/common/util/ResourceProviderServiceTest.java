/*
 * Resolves resources by URI through ResourceProviderService and reads them for a classpath entry,
 * a local file, and a URL served by an in-process HTTP server. The read helper opens a provider
 * and its stream together and closes both, so each read leaves nothing open.
 */
package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceProviderServiceTest {
	@TempDir
	Path dir;

	static String read(URI uri) throws Exception {
		// Resources close in reverse order, so the stream closes before its provider.
		try (ResourceProvider provider = ResourceProviderService.lookup(uri); InputStream in = provider.inputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void readsResourcesByClasspathFileAndHttpUri() throws Exception {
		// The classpath form works both with and without a leading slash; the service file read is
		// the list of provider implementations.
		assertTrue(read(URI.create("classpath:/META-INF/services/com.seldavex.common.util.ResourceProvider"))
			.contains("com.seldavex.common.util.FtpResourceProvider"));
		assertTrue(read(URI.create("classpath:META-INF/services/com.seldavex.common.util.ResourceProvider"))
			.contains("com.seldavex.common.util.FtpResourceProvider"));

		// The non-ASCII file name makes toUri() percent-encode it, so the file provider must
		// decode the path.
		Path file = Files.write(dir.resolve("템플릿.html"), "<b>{{name}}</b>".getBytes(StandardCharsets.UTF_8));
		assertEquals("<b>{{name}}</b>", read(file.toUri()));

		// Port 0 asks for any free port, and binding to loopback keeps the server local; a backlog
		// of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/docs/a.txt", exchange -> {
			byte[] body = "HTTP 본문".getBytes(StandardCharsets.UTF_8);
			// The header names b.txt, not the a.txt of the path, so the resourceName assertion
			// shows which source the name comes from.
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"b.txt\"");
			// The body's byte length, not its character count, is sent as the content length
			// because the text is multibyte.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			// The actual bound port is read back from the server.
			URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/docs/a.txt");
			assertInstanceOf(URLResourceProvider.class, ResourceProviderService.lookup(uri));
			assertEquals("HTTP 본문", read(uri));
			try (ResourceProvider provider = ResourceProviderService.lookup(uri)) {
				assertEquals("b.txt", provider.resourceName());
			}
		} finally {
			// The server is stopped in finally with no delay, so a failed assertion does not leave
			// it running.
			server.stop(0);
		}
	}
}
