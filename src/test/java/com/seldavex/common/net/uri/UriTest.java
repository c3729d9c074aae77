package com.seldavex.common.net.uri;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.UriUtils;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;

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

	@Test
	void keepsEachPartWhereItIsWritten() {
		Uri withQuestionInFragment = Uri.from("http://h/p#f?g");
		assertEquals("/p", withQuestionInFragment.getPath().toString());
		assertEquals("", withQuestionInFragment.getQuery().toUriString());
		assertEquals("host", Uri.from("http://host#frag").getUriAuthority().getHostname());
		assertEquals("", Uri.from("http://host?next=/home").getPath().toUriString());
		Uri embedded = Uri.from("urn:x?u=http://y/z");
		assertNull(embedded.getUriAuthority());
		assertEquals("x", embedded.getPath().toString());
		assertEquals("http://u@[::1]:80/x", Uri.from("http://u@[::1]:80/x").toUriString());
		UriQuery query = UriQuery.from("http://h/?a=b=c&%2541");
		query.parse("http://h/?a=b=c&%2541");
		assertEquals("b=c", query.getValue("a"));
		assertEquals("?a=b%3Dc&%2541", query.toUriString());
		String text = "ftp://user:pw@host.example:2121/dir?x=1#frag";
		assertEquals(1, new HashSet<>(Arrays.asList(Uri.from(text), Uri.from(text))).size());
	}

	public static class Ids {
		public int[] getIds() {
			return new int[] { 1, 2 };
		}
	}

	@Test
	void uriUtilsKeepsQueryAndDecodesRawParts() throws Exception {
		assertEquals(URI.create("http://h:8080/a%20b?x=1"), UriUtils.stripUserInfo(URI.create("http://u:p@h:8080/a%20b?x=1")));
		assertEquals("ftp://us er:p@ss@h/a?x=a b", UriUtils.decodeUri("ftp://us%20er:p%40ss@h/a?x=a%20b"));
		assertEquals("ids=1&ids=2", UriUtils.toUriQuery(new Ids()));
		assertEquals("{a=[x&y=z], b=[1]}", FormatUtils.urlQueryToMap("a=x%26y%3Dz&b=1").toString());
	}
}
