package com.seldavex.pdf.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
