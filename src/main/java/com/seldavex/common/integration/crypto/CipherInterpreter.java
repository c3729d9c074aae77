/*
 * Cipher contract: encrypt and decrypt each read an input stream and return the result as an
 * output stream.
 */
package com.seldavex.common.integration.crypto;

import com.seldavex.common.integration.IntegrationProperties;

import java.io.InputStream;
import java.io.OutputStream;

public interface CipherInterpreter<T extends IntegrationProperties> {
	OutputStream encrypt(InputStream plain);
	OutputStream decrypt(InputStream encrypted);
}
