/*
 * Adapts any BinaryDecoder to BinaryTranslator by routing translate to decode.
 */
package com.seldavex.common.util.io;

public abstract class AbstractBinaryDecoder implements BinaryDecoder {

    @Override
    public byte[] translate(byte[] source) {
        return decode(source);
    }

}
