package com.seldavex.common.env;

/**
 * Decrypts a setting value that is kept encrypted.
 */
public interface PropertyDecryptable {

	String decryptMessage(String encrypted);
}
