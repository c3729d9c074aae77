/*
 * Contract for turning an encoded byte array back into raw bytes.
 */
package com.seldavex.common.util.io;

public interface BinaryDecoder {
	byte[] decode(byte[] buff);
}
