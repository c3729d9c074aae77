package com.seldavex.common.integration.crypto;

import com.seldavex.common.integration.IntegrationProperties;

import java.io.File;

/**
 * Adds file-based encrypt and decrypt overloads to the stream methods of CipherInterpreter.
 */
public interface CryptoFileInterpreter<T extends IntegrationProperties> extends CipherInterpreter<T>{
	/**
	 * decrypt the encrypted file.
	 * @param encrypted
	 * @return decrypted file
	 */
	File decrypt(File encrypted);
	
	/**
	 * encrypt the plain file.
	 * @param plain
	 * @return encrypted file
	 */
	File encrypt(File plain);
}
