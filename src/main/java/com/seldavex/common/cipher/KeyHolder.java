package com.seldavex.common.cipher;

import java.io.File;
import java.security.Key;

public interface KeyHolder<T extends Key> {
	/**
	 * Loads Key contents to the instance from specified file. 
	 */
	T load(File keyFile);
	T load(String keyFileContents);

	Key key();
	
	/**
	 * Generates Key file contents out of current {@link Key}.<br>
	 * Note that this method does not perform Key generation process itself, but just generates
	 * Key file contents in proper format(which is base64 encoded data inside '----BEGIN STARTING LINE' and '----END ENDING LINE')
	 * @param keyFile
	 */
	void generateKeyFile(File keyFile);
	String wrapPemContents(String base64Encoded);
}
