/*
 * Checks FontListGenerator.generate in two ways. With the configured pdfio, it must write a JSON
 * array to the given path. With pdfio swapped through Config for a script that only exits with
 * status 250, it must throw.
 */
package com.seldavex.pdf.common;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.env.Config;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontListGeneratorTest {

	@Test
	void writesTheFontList(@TempDir Path dir) throws Exception {
		Path list = dir.resolve("fonts/available-font-list.json");

		FontListGenerator.generate(list.toString());

		String json = Files.readString(list);
		assertTrue(json.startsWith("[") && json.trim().endsWith("]"));
	}

	@Test
	void namesTheNegativeCodeOfAFailedPdfio(@TempDir Path dir) throws Exception {
		// The script ignores its arguments and exits with 250. The assertion below expects that
		// status reported as error-code -6, which is 250 minus 256, under the
		// COMMAND_INPUT_FILE_NOT_FOUND name.
		Path pdfio = Files.writeString(dir.resolve("pdfio"), "#!/bin/sh\nexit 250\n");
		pdfio.toFile().setExecutable(true);
		String key = "com.seldavex.pdf.pdfio.path";
		String shipped = Config.getProperty(key);
		try {
			Config.setProperty(key, pdfio.toString());
			String message = assertThrows(RuntimeException.class, () -> FontListGenerator.generate(dir.resolve("fonts.json").toString())).getMessage();
			assertTrue(message.contains("COMMAND_INPUT_FILE_NOT_FOUND") && message.contains("error-code:-6"), message);
		} finally {
			Config.setProperty(key, shipped);
		}
	}
}
