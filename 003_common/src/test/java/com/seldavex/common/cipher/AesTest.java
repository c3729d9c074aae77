package com.seldavex.common.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class AesTest {

	@Test
	void commandLineEncryptsAndDecryptsBack() {
		String[] encrypted = Aes.create().fromCommandLine(new String[] { "-e", "hello world", "second" }).split("\\R");
		assertEquals(2, encrypted.length);
		String cipherText = encrypted[0].substring("hello world:".length());
		assertNotEquals("hello world", cipherText);

		String decrypted = Aes.create().fromCommandLine(new String[] { "--decrypt", cipherText });
		assertEquals(cipherText + ":hello world", decrypted);
	}
}
