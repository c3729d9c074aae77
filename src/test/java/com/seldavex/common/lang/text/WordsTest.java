package com.seldavex.common.lang.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.UnsupportedFormatException;
import com.seldavex.common.format.text.Notations;
import com.seldavex.common.io.CharsetDetector;
import com.seldavex.common.util.ZipUtils;
import com.seldavex.common.util.io.TextIoBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WordsTest {

	@Test
	void wordsAndNotationsSplitAndJoin() {
		assertEquals("[a,b,k=v]", Words.of(",", "[", "]").words("a", "", null, "b").combine("=", "k", "v").combine("=", "x", null).toString());
		assertEquals("pdf_job_id", Notations.detect("pdfJobId").toSnakeCase());
		assertEquals("pdfJobId", Notations.detect("PDF_JOB_ID").toCamelCase());
		assertEquals("PdfJobId", Notations.detect("pdf_job_id").toPascalCase());
		assertEquals("PDF_JOB", Notations.detect("PdfJob").toSnakeCase(false));
		assertThrows(InvalidArgumentException.class, () -> Notations.detect("1abc"));
		assertThrows(UnsupportedFormatException.class, () -> Notations.detect("$abc"));
	}

	@Test
	void charsetOfATextFile(@TempDir File dir) throws Exception {
		File utf8 = Files.write(new File(dir, "u.txt").toPath(), "한글 텍스트".getBytes(StandardCharsets.UTF_8)).toFile();
		File eucKr = Files.write(new File(dir, "k.txt").toPath(), "한글 텍스트".getBytes("EUC-KR")).toFile();
		assertEquals(StandardCharsets.UTF_8, new CharsetDetector().detectCharset(utf8));
		assertEquals(Charset.forName("MS949"), new CharsetDetector().detectCharset(eucKr));
		assertNull(new CharsetDetector().detectCharset(new File(dir, "none.txt")));
		assertEquals(StandardCharsets.UTF_8, new CharsetDetector().detectCharset("문서".getBytes(StandardCharsets.UTF_8)));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TextIoBridge.of(new ByteArrayInputStream("한글 텍스트".getBytes(StandardCharsets.UTF_8)), out, "UTF-8", "EUC-KR").closeable(false).flush();
		assertEquals("한글 텍스트", out.toString("EUC-KR"));
	}

	@Test
	void zipsAFolder(@TempDir File dir) throws Exception {
		File sub = new File(dir, "src/sub");
		sub.mkdirs();
		Files.writeString(new File(dir, "src/a.txt").toPath(), "A");
		Files.writeString(new File(sub, "한.txt").toPath(), "B");
		String zip = new File(dir, "out/z.zip").getPath();

		assertTrue(ZipUtils.createZipFile(new File(dir, "src").getPath(), zip, "UTF-8", null));
		try (ZipFile zipFile = new ZipFile(zip)) {
			assertEquals("A", new String(zipFile.getInputStream(zipFile.getEntry("a.txt")).readAllBytes()));
			assertEquals("B", new String(zipFile.getInputStream(zipFile.getEntry("sub/한.txt")).readAllBytes()));
			assertTrue(zipFile.stream().noneMatch(entry -> entry.getName().startsWith("/")));
		}
		assertFalse(ZipUtils.createZipFile(new File(dir, "none").getPath(), new File(dir, "z2.zip").getPath(), "UTF-8", null));
	}
}
