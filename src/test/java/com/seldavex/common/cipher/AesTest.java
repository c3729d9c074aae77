/*
 * Tests Aes through its command line and through a failing decryption. With -e, each argument
 * gives one output line of the form plaintext, colon, ciphertext. With --decrypt, the line is
 * ciphertext, colon, plaintext. The second test checks that a decryption error message does not
 * contain a string built from the configured AES key.
 */
package com.seldavex.common.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.err.CipherException;

import org.junit.jupiter.api.Test;

class AesTest {

	@Test
	void commandLineEncryptsAndDecryptsBack() {
		// Two arguments give two lines, split on any line break.
		String[] encrypted = Aes.create().fromCommandLine(new String[] { "-e", "hello world", "second" }).split("\\R");
		assertEquals(2, encrypted.length);
		// Cutting off the plaintext and its colon leaves the ciphertext of the first argument.
		String cipherText = encrypted[0].substring("hello world:".length());
		assertNotEquals("hello world", cipherText);

		String decrypted = Aes.create().fromCommandLine(new String[] { "--decrypt", cipherText });
		assertEquals(cipherText + ":hello world", decrypted);
	}

	@Test
	void failedDecryptionKeepsTheKeyOutOfItsMessage() {
		// The first 16 characters of the Sha hash of CommonApiSettings.aesKey(), which the test
		// looks for in the message.
		String key = Sha.create().hashedMessage(CommonApiSettings.aesKey()).substring(0, 16);
		// the base64 of "not encrypted", no whole AES block
		CipherException e = assertThrows(CipherException.class, () -> Aes.create().decryptMessage("bm90IGVuY3J5cHRlZA=="));
		assertFalse(e.getMessage().contains(key), e.getMessage());
	}
}
