/*
 * Runs each extractor's main on a small sample header and compares what it prints: one NAME(code),
 * line per accepted entry, with the prefix renamed. PDFIO_ becomes COMMAND_ and PC_ becomes
 * PDFIER_, while __GUARD__ and PC_LATER are not printed.
 */
package com.seldavex.pdf.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ErrorCodeExtractorTest {

	interface Main {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for a buffer while main runs and restores it in finally, so a throwing main
	 * still leaves the console intact. Carriage returns are dropped so the comparison holds with
	 * either line separator.
	 */
	private String printed(Main main) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(console);
		}
		return out.toString().replace("\r", "");
	}

	@Test
	void mainsReadTheHeaderNamedOnTheCommandLine(@TempDir Path dir) throws Exception {
		Path pdfio = Files.writeString(dir.resolve("SDErrorCode.h"),
				"#define PDFIO_OK 0\n#define PDFIO_INPUT_FILE_NOT_FOUND -6 // no input\n#define __GUARD__ 1\n");
		Path pdfier = Files.writeString(dir.resolve("errors.h"),
				"DEFINE_ERR(PC_INVALID_ARGUMENT, 100006, \"bad argument\")\n/* pdfio * */\nDEFINE_ERR(PC_LATER, 1, \"\")\n");

		assertEquals("COMMAND_OK(0),\nCOMMAND_INPUT_FILE_NOT_FOUND(-6),\n", printed(() -> PdfioErrorCodeExtractor.main(new String[] { pdfio.toString() })));
		assertEquals("PDFIER_INVALID_ARGUMENT(100006),\n", printed(() -> PdfierErrorCodeExtractor.main(new String[] { pdfier.toString() })));
	}
}
