/*
 * Translator contract adding decode, which AbstractBinaryDecoder exposes as translate.
 */
package com.seldavex.common.util.io;

public interface BinaryDecoder extends BinaryTranslator {

    byte[] decode(byte[] source);

}
