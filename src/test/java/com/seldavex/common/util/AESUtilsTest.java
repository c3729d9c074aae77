/*
 * Round-trips text through AES with the built-in key and with an explicit key, and checks that a
 * wrong key fails.
 */
package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AESUtilsTest {

	@Test
	void aesRoundTripsWithTheProviderKeyOrAGivenKey() {
		// The one-argument forms take no key, and decrypting with the same form restores the
		// non-ASCII text.
		String encrypted = AESUtils.encrypt("hello 한글");
		assertNotEquals("hello 한글", encrypted);
		assertEquals("hello 한글", AESUtils.decrypt(encrypted));

		// Sixteen ASCII characters make a 16-byte key, the AES-128 key size.
		String key = "0123456789abcdef";
		assertEquals("secret", AESUtils.decrypt(key, AESUtils.encrypt(key, "secret")));
		// Decrypting with a different key throws a RuntimeException rather than returning altered
		// text.
		assertThrows(RuntimeException.class, () -> AESUtils.decrypt("fedcba9876543210", AESUtils.encrypt(key, "secret")));
	}
}
