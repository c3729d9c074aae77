package com.seldavex.common.secure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyCreaterTest {

	@Test
	void writesKeyFileOfGivenOrDefaultLength(@TempDir Path dir) throws Exception {
		File given = dir.resolve("k/given.key").toFile();
		KeyCreater.main("AES", "192", given.getPath());
		assertEquals(24, given.length());

		// Bit length given, path left to its default in the working directory.
		List<File> before = Arrays.asList(new File(".").listFiles());
		KeyCreater.main("AES", "128");
		File[] made = new File(".").listFiles((d, name) -> name.endsWith(".sk"));
		File defaultFile = Arrays.stream(made).filter(f -> !before.contains(f)).findFirst().orElseThrow();
		try {
			assertEquals(16, defaultFile.length());
		} finally {
			defaultFile.delete();
		}
	}
}
