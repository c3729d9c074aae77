/*
 * Contract for turning raw bytes into an encoded byte array.
 */
package com.seldavex.common.util.io;

public interface BinaryEncoder {
	byte[] encode(byte[] buff);
}
