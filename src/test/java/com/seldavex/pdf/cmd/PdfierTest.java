/*
 * Converts a text file with Pdfier and checks that, when no output is set, a PDF named after the
 * input is written into the same directory.
 */
package com.seldavex.pdf.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfierTest {

	@Test
	void convertsToAPdfBesideTheInputWhenNoOutputIsGiven(@TempDir Path dir) throws Exception {
		Path memo = dir.resolve("memo.txt");
		Files.writeString(memo, "Quarterly memo\nsecond line\n");

		// No output option is set, so the output path is derived from the input.
		assertEquals(PdfierErrorCode.COMMAND_OK, Pdfier.create(PdfierOptions.create().input(memo.toString()).task(Tasks.CONVERT)).execute());

		// memo.txt gives memo.pdf beside it.
		String pdf = Files.readString(dir.resolve("memo.pdf"));
		// The first text line shows up as a PDF string literal in parentheses.
		assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Quarterly memo)"));
	}
}
