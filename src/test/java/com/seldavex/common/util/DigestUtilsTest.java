/*
 * Checks file and text digests as hex strings, hex and Base64 codecs, the growth of
 * ByteArrayBuilder, and reads that run out of bytes or load a whole stream. The file-based tests
 * write their inputs into a JUnit temporary directory.
 */
package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.lang.ByteArray;
import com.seldavex.common.util.io.BinaryDecoders;
import com.seldavex.common.util.io.BinaryEncoders;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigestUtilsTest {

	@Test
	void hashesFileAndText(@TempDir File dir) throws Exception {
		File file = Files.writeString(new File(dir, "abc.txt").toPath(), "abc").toFile();
		// The expected digest has 64 lowercase hex characters, matching SHA-256's 32 bytes.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtils.getHashCode(file, "SHA-256"));
		// The algorithm name is accepted in lower case; the result has 32 hex characters, matching
		// MD5's 16 bytes.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.hash("abc", "md5"));
		// An algorithm the utility does not support throws UnsupportedOperationException.
		assertThrows(UnsupportedOperationException.class, () -> DigestUtils.hash("abc", "SHA-384"));
	}

	@Test
	void hexAndBase64RoundTrip() {
		byte[] bytes = { (byte) 0xAB, 1, 127 };
		// Each byte becomes two lowercase digits: 0xAB gives "ab", 1 gives "01" and 127 gives
		// "7f".
		byte[] hex = BinaryEncoders.create().hexaDecimal().encode(bytes);
		assertEquals("ab017f", new String(hex));
		assertArrayEquals(bytes, BinaryDecoders.create().hexaDecimal().decode(hex));

		// The bytes 0x68 0x69 0x3F of "hi?" form exactly one 3-byte group, so there are four
		// characters and no padding; the last 6 bits, 63, map to '/' in the standard alphabet.
		byte[] base64 = BinaryEncoders.create().base64().encode("hi?".getBytes());
		assertEquals("aGk/", new String(base64));
		assertEquals("hi?", new String(BinaryDecoders.create().base64().decode(base64)));
		// Empty input is rejected with InvalidArgumentException instead of producing an empty
		// encoding.
		assertThrows(InvalidArgumentException.class, () -> BinaryEncoders.create().base64().encode(new byte[0]));
	}

	@Test
	void buildsAndReadsByteArrays(@TempDir File dir) throws Exception {
		// Without a capacity argument, the builder still grows to hold 300 appended bytes.
		assertEquals(300, new ByteArrayBuilder().append(new byte[300]).toByteArray().length);
		// The initial capacity of 1000 does not pad the result: its length is the 130 + 200 bytes
		// appended.
		assertEquals(330, new ByteArrayBuilder(1000).append(new byte[130]).append(new byte[200]).toByteArray().length);
		// Asking for 5 bytes from a 3-byte stream ends in EOFException.
		assertThrows(EOFException.class, () -> IOUtils.readUntil(new ByteArrayInputStream(new byte[3]), -1, 5));
		try (FileInputStream in = new FileInputStream(Files.writeString(new File(dir, "a.txt").toPath(), "abc").toFile())) {
			// The whole content of the 3-byte file is read back as "abc".
			assertEquals("abc", ByteArray.from(in, false).toString());
			assertEquals(0, in.getChannel().position(0).position());
		}
	}
}
