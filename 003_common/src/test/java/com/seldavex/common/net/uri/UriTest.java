package com.seldavex.common.net.uri;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.UriUtils;

import java.net.URI;

import org.junit.jupiter.api.Test;

class UriTest {

	@Test
	void parsesEveryPartAndBuildsTheUriBack() {
		String text = "ftp://user:pw@host.example:2121/dir/a%20b.txt?x=1&y=2#frag";
		Uri uri = Uri.from(text);
		assertEquals("ftp", uri.getScheme().getScheme());
		assertEquals("user", uri.getUriAuthority().getUserInfo().getName());
		assertEquals("pw", uri.getUriAuthority().getUserInfo().getPassword());
		assertEquals("host.example", uri.getUriAuthority().getHostname());
		assertEquals(2121, uri.getUriAuthority().getPort());
		assertEquals("/dir/a b.txt", uri.getPath().toString());
		assertEquals(text, uri.toUriString());
		assertEquals("/d/x y", Uri.of("ftp", "me", "pw", "h", 2121, "/d/x y").toURI().getPath());
		assertEquals("http://h:8080/x?a=1#f", Uri.of("http", "h", 8080, "/x", "a=1", "f").toUriString());
		assertThrows(InvalidArgumentException.class, () -> Uri.from("no-scheme"));
	}

	@Test
	void uriUtilsMapsFileUrisAndJoinsChildren() throws Exception {
		assertEquals("/tmp/a b.txt", UriUtils.fileUriToLocalPath("file:/tmp/a%20b.txt"));
		assertEquals("/tmp/x", UriUtils.fileUriToLocalPath("/tmp/x"));
		assertThrows(InvalidArgumentException.class, () -> UriUtils.fileUriToLocalPath("http://h/x"));
		assertEquals("file:/tmp/a%20b", UriUtils.encodeUri("file:///tmp/a b"));
		assertEquals("/tmp/a b", UriUtils.encodeUri("/tmp/a b"));
		assertEquals(URI.create("ftp://u:p@h:21/dir/f.txt?m=1"), UriUtils.childUri(URI.create("ftp://u:p@h:21/dir?m=1"), "f.txt"));
	}
}
