/*
 * Detects file types from content, not from the name, and checks a file's extension against that
 * detected type. The same PDF bytes are written under a matching name, a mismatched name, no
 * extension and an unknown extension to separate those cases, and a plain text file and a database
 * file header cover the rest.
 */
package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.err.IntegrityException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.UnsupportedFormatException;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MimeTypeUtilsTest {

	@Test
	void detectsTypeFromContentAndChecksTheExtension(@TempDir File dir) throws Exception {
		// The bytes start with the "%PDF-" header, which is what content detection recognises.
		byte[] pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();
		String named = write(dir, "a.pdf", pdf), misnamed = write(dir, "b.xls", pdf), bare = write(dir, "c", pdf), unknown = write(dir, "d.xyz", pdf);
		String text = write(dir, "e.txt", "hello world\n".getBytes());

		// The file has no extension, so the type can only come from its content.
		assertEquals("application/pdf", MimeTypeUtils.detect(bare));
		// isPDF inspects the bytes and ignores the .xls name.
		assertTrue(MimeTypeUtils.isPDF(misnamed));
		assertTrue(MimeTypeUtils.isTXT(text));
		assertFalse(MimeTypeUtils.isPDF(text));

		assertDoesNotThrow(() -> MimeTypeUtils.validateContentsType(named));
		// A file with no extension passes validation when its content is a recognised type.
		assertDoesNotThrow(() -> MimeTypeUtils.validateContentsType(bare));
		// An extension that contradicts the content gives IntegrityException.
		assertThrows(IntegrityException.class, () -> MimeTypeUtils.validateContentsType(misnamed));
		// An extension the utility does not know gives UnsupportedFormatException, even though the
		// content is a valid PDF.
		assertThrows(UnsupportedFormatException.class, () -> MimeTypeUtils.validateContentsType(unknown));
		String noExtension = write(dir, "f", "SQLite format 3\0".getBytes());
		// Content with a database header and no extension is rejected with
		// MalformedParameterException.
		assertThrows(MalformedParameterException.class, () -> MimeTypeUtils.validateContentsType(noExtension));
		// A mismatched extension is replaced by the one for the detected type: b.xls becomes b.pdf
		// in the same directory.
		assertEquals(new File(dir, "b.pdf").getPath(), MimeTypeUtils.matchExtWithMime(misnamed));
		// A matching extension leaves the path unchanged.
		assertEquals(named, MimeTypeUtils.matchExtWithMime(named));
	}

	private static String write(File dir, String name, byte[] contents) throws Exception {
		return Files.write(new File(dir, name).toPath(), contents).toString();
	}
}
