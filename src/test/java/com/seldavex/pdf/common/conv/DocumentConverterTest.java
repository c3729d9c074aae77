/*
 * Drives DocumentConverter end to end. Each input is written into a temporary directory and
 * converted by extension into a sibling .pdf, which passes if it exists and starts with %PDF-. It
 * also checks that PdfUtils.postConvert leaves the converted file exactly as it was on two failure
 * paths, and that an unreadable DjVu input throws.
 */
package com.seldavex.pdf.common.conv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.pdf.common.util.PdfUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Office and HTML files go through this machine's soffice and wkhtmltopdf, the others through the
 * stand-ins in stubs/bin that the shipped settings name.
 */
class DocumentConverterTest {

	/**
	 * Each test method gets a fresh directory, so names such as converted.tmp never clash between
	 * tests.
	 */
	@TempDir
	Path dir;

	private Path file(String name, byte[] contents) throws IOException {
		return Files.write(dir.resolve(name), contents);
	}

	/**
	 * Builds a minimal OpenDocument text package: a mimetype entry, a manifest listing the root
	 * and content.xml, and a content.xml holding one paragraph. The text goes in unescaped, so it
	 * must not contain XML markup characters.
	 */
	private Path odt(String name, String text) throws IOException {
		Path odt = dir.resolve(name);
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(odt))) {
			entry(zip, "mimetype", "application/vnd.oasis.opendocument.text");
			entry(zip, "META-INF/manifest.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><manifest:manifest"
					+ " xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">"
					+ "<manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"application/vnd.oasis.opendocument.text\"/>"
					+ "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/></manifest:manifest>");
			entry(zip, "content.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content"
					+ " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
					+ " office:version=\"1.2\"><office:body><office:text><text:p>" + text + "</text:p></office:text></office:body></office:document-content>");
		}
		return odt;
	}

	private void entry(ZipOutputStream zip, String name, String contents) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(contents.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	private void assertConvertsToPdf(Path from) throws IOException {
		// The target keeps the full source name, so scan.png becomes scan.png.pdf and no two
		// sources share a target.
		Path to = dir.resolve(from.getFileName() + ".pdf");
		DocumentConverter.from(from.toFile()).to(to.toFile()).convert();
		assertTrue(Files.exists(to), from + " gave no PDF");
		// ISO-8859-1 maps every byte to one char, so binary PDF content decodes without error and
		// only the header is compared.
		assertTrue(new String(Files.readAllBytes(to), StandardCharsets.ISO_8859_1).startsWith("%PDF-"), from + " gave no PDF");
	}

	@Test
	void convertsByExtension() throws IOException {
		// Each file holds only a few leading bytes of its format; the converter is picked from the
		// extension.
		assertConvertsToPdf(file("scan.png", new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }));
		assertConvertsToPdf(file("fax.tif", new byte[] { 'I', 'I', 42, 0 }));
		assertConvertsToPdf(odt("letter.odt", "Dear reader"));
		assertConvertsToPdf(file("page.html", "<html><body><h1>Hello</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
		assertConvertsToPdf(file("report.hwp", new byte[] { (byte) 0xd0, (byte) 0xcf, 0x11, (byte) 0xe0, (byte) 0xa1, (byte) 0xb1, 0x1a, (byte) 0xe1, 0 }));
		assertConvertsToPdf(file("plan.dwg", "AC1015 drawing".getBytes(StandardCharsets.US_ASCII)));
		assertConvertsToPdf(file("book.djvu", "AT&TFORM\0\0\0\0DJVU".getBytes(StandardCharsets.US_ASCII)));

		// The extension check ignores case, as the DOCX case shows, and plain text is not
		// convertible.
		assertTrue(DocumentConverter.isConvertable("a.DOCX") && DocumentConverter.isConvertable("b.dwf"));
		assertFalse(DocumentConverter.isConvertable("notes.txt"));
	}

	@Test
	void postConvertKeepsThePdfWhenPdfioFails() throws IOException {
		// Content that pdfio cannot load makes that step fail. The file must then stay untouched,
		// with no converted.tmp left behind.
		Path converted = file("converted.pdf", "output pdfio cannot load".getBytes(StandardCharsets.US_ASCII));

		PdfUtils.postConvert(converted.toFile());

		assertEquals("output pdfio cannot load", Files.readString(converted));
		assertFalse(Files.exists(dir.resolve("converted.tmp")));
	}

	@Test
	void postConvertKeepsThePdfWhenItCannotMoveItAside() throws IOException {
		Path converted = file("kept.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
		// A directory already sitting at kept.tmp blocks moving the PDF aside, and postConvert
		// must then keep the original bytes.
		Files.createDirectory(dir.resolve("kept.tmp"));

		PdfUtils.postConvert(converted.toFile());

		assertEquals("%PDF-1.4\n%%EOF\n", Files.readString(converted));
	}

	@Test
	void aFailedDjvuConversionThrows() throws IOException {
		Path from = file("torn.djvu", "not a DjVu file".getBytes(StandardCharsets.US_ASCII));

		assertThrows(RuntimeException.class, () -> DocumentConverter.from(from.toFile()).to(dir.resolve("torn.pdf").toFile()).convert());
	}
}
