package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.io.BinaryDecoders;
import com.seldavex.common.util.io.BinaryEncoders;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigestUtilsTest {

	@Test
	void hashesFileAndText(@TempDir File dir) throws Exception {
		File file = Files.writeString(new File(dir, "abc.txt").toPath(), "abc").toFile();
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtils.getHashCode(file, "SHA-256"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.hash("abc", "md5"));
		assertThrows(UnsupportedOperationException.class, () -> DigestUtils.hash("abc", "SHA-384"));
	}

	@Test
	void hexAndBase64RoundTrip() {
		byte[] bytes = { (byte) 0xAB, 1, 127 };
		byte[] hex = BinaryEncoders.create().hexaDecimal().encode(bytes);
		assertEquals("ab017f", new String(hex));
		assertArrayEquals(bytes, BinaryDecoders.create().hexaDecimal().decode(hex));

		byte[] base64 = BinaryEncoders.create().base64().encode("hi?".getBytes());
		assertEquals("aGk/", new String(base64));
		assertEquals("hi?", new String(BinaryDecoders.create().base64().decode(base64)));
		assertThrows(InvalidArgumentException.class, () -> BinaryEncoders.create().base64().encode(new byte[0]));
	}
}
