/*
 * Adapts any BinaryEncoder to BinaryTranslator by routing translate to encode.
 */
package com.seldavex.common.util.io;

public abstract class AbstractBinaryEncoder implements BinaryEncoder {

    @Override
    public byte[] translate(byte[] source) {
        return encode(source);
    }

}
