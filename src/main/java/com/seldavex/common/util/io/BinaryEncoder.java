/*
 * Translator contract adding encode, which AbstractBinaryEncoder exposes as translate.
 */
package com.seldavex.common.util.io;

public interface BinaryEncoder extends BinaryTranslator {

	byte[] encode(byte[] source);
	
}
