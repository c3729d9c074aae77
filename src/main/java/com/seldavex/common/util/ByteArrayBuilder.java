package com.seldavex.common.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Simple class to act like {@link StringBuilder} but for byte array.
 */
public class ByteArrayBuilder {

	private byte[] buff;
	
	int position = -1;
	
	/**
	 * Upper limit for the backing array, one GiB, shared by every instance.
	 */
	public static long maxBufferSize = 1024 * 1024 * 1024;
	
	public ByteArrayBuilder() {
		this(128);
	}
	
	public ByteArrayBuilder(int initialSize) {
		buff = new byte[initialSize];
		position = 0;
	}
	
	public ByteArrayBuilder(byte[] initData) {
		this(initData.length);
		append(initData);
	}
	
	public ByteArrayBuilder(String initData) {
		this(initData.getBytes());
	}
	
	public ByteArrayBuilder(String initData, String encoding) throws UnsupportedEncodingException {
		this(initData.getBytes(encoding));
	}
	
	/**
	 * Insert the given Byte data to the front of the byte ArrayBuilder
	 */
	public ByteArrayBuilder insert(byte datum) {
		return insert(datum, 0);
	}
	
	/**
	 * Insert the given Byte data to the given array index
	 */
	public ByteArrayBuilder insert(byte datum, int at) {
		checkSize(1);
		
		// Shifts the tail one slot right to open a gap at the index.
		System.arraycopy(buff, at, buff, at + 1, position - at);
		buff[at] = datum;
		position ++;
		return this;
	}
	
	/**
	 * Insert the given Byte data to the front of the byte ArrayBuilder
	 */
	public ByteArrayBuilder insert(byte[] data) {
		return insert(data, 0);
	}
	

	/**
	 * Insert the given Byte data to the given array index
	 */
	private ByteArrayBuilder insert(byte[] data, int at) {
		if(data == null) throw new IllegalArgumentException("Given Byte Array data is null");
		if(at < 0) throw new IllegalArgumentException("Array Index Should Be Positive Number. Given Index : "+ at);
		
		checkSize(data.length);
		// Moves the tail right by the inserted length before copying the new bytes into the gap.
		System.arraycopy(buff, at, buff, at + data.length, position - at);
		System.arraycopy(data, 0, buff, at, data.length);
		position += data.length;
		return this;
	}

	public ByteArrayBuilder append(byte datum) {
		checkSize(1);
		
		buff[position++] = datum;
		return this;
	}

	public ByteArrayBuilder append(byte[] data) {
		if(data == null) throw new IllegalArgumentException("Given Byte Array data is null");
		checkSize(data.length);
		
		System.arraycopy(data, 0, buff, position, data.length);
		
		position += data.length;
		return this;
	}

	public ByteArrayBuilder append(char data) {
		// Encodes with the platform default charset, so one char may add more than one byte.
		byte[] bytes = String.valueOf(data).getBytes();
		return append(bytes);
	}

	public ByteArrayBuilder append(short data) {
		// ByteBuffer writes big-endian, so multi-byte numbers are appended most significant byte
		// first.
		byte[] array = ByteBuffer.allocate(2).putShort(data).array();
		return append(array);
	}

	public ByteArrayBuilder append(int data) {
		byte[] array = ByteBuffer.allocate(4).putInt(data).array();
		return append(array);
	}

	public ByteArrayBuilder append(long data) {
		byte[] array = ByteBuffer.allocate(8).putLong(data).array();
		return append(array);
	}

	public ByteArrayBuilder append(float data) {
		byte[] array = ByteBuffer.allocate(4).putFloat(data).array();
		return append(array);
	}

	public ByteArrayBuilder append(double data) {
		byte[] array = ByteBuffer.allocate(8).putDouble(data).array();
		return append(array);
	}
	
	public ByteArrayBuilder append(String data) {
		return append(data.getBytes());
	}
	
	public ByteArrayBuilder append(String data, String encoding) throws UnsupportedEncodingException {
		return append(data.getBytes(encoding));
	}

	/**
	 * Insert fillWith bytes at the given index until this byteArrayBuilder reaches the given length.
	 * If -1 is given as index, the bytes are added at the end.
	 */
	public ByteArrayBuilder fill(byte fillWith, int length, int at) {
		if(at < -1) throw new IllegalArgumentException("Array Index Should be greater or equal to -1. if -1 is given then the index will be reset to its length");
		if(position > length) return this;
		// An index of -1 means the end, so the padding is appended.
		if(at == -1) at = position;
		
		// Pads by the missing count only, e.g. length 5 and target 8 inserts 3 bytes; an equal
		// length inserts nothing.
		byte[] array = new byte[length - position];
		for(int i = 0; i < array.length; i ++) array[i] = fillWith;
		
		return insert(array, at);
	}

	/**
	 * Delete byte array from index 'from' to index 'to'
	 */
	public ByteArrayBuilder delete(int from, int to) {
		if(from < 0) throw new IllegalArgumentException("Array Index number should be positive. Given From Index : "+from);
		if(to > position) to = position;
		
		checkSize(to - from);
		
		System.arraycopy(buff, to, buff, from, position - to);
		position -= to - from;
		
		return this;
	}
	
	/**
	 * Delete last byte from the byteArrayBuilder.
	 */
	public ByteArrayBuilder delete() {
		checkSize(-1);
		position --;
		return this;
	}

	/**
	 * Get the sub array of the current byteArrayBuilders array from the given offset to the end.
	 */
	public byte[] subArray(int from) {
		return subArray(from, position);
	}
	
	/**
	 * Get the sub array of the current byteArrayBuilders array from index 'from' to index 'to'.
	 */
	public byte[] subArray(int from, int to) {
		byte[] result = new byte[to - from];
		System.arraycopy(buff, from, result, 0, to - from);
		return result;
	}
	
	public static byte[] subArray(byte[] source, int from, int to) {
		byte[] result = new byte[to - from];
		System.arraycopy(source, from, result, 0, to - from);
		return result;
	}
	
	/**
	 * Grow the buffer if the given length does not fit, or shrink it when it is mostly unused.
	 */
	private void checkSize(int neededByteLength) {
		// Grows by doubling the backing array, or to the needed length if larger; a new size
		// above maxBufferSize throws IllegalStateException instead of allocating.
		if(buff.length < position + neededByteLength) {
			int nextSize = Math.max(buff.length * 2, position + neededByteLength);
			if(nextSize > maxBufferSize) 
				throw new IllegalStateException("ByteArray Size is too big to allocate memory. Next size : " + nextSize);
			
			byte[] newBuff = new byte[nextSize];
			System.arraycopy(buff, 0, newBuff, 0, buff.length);
			buff = newBuff;
		} else if(position < buff.length / 3 && position > 128) {
			int nextSize = Math.max(position * 2, position + neededByteLength);
			byte[] newBuff = new byte[nextSize];
			System.arraycopy(buff, 0, newBuff, 0, position);
			buff = newBuff;
		}
	}
	
	public byte[] toByteArray() {
		// Returns a fresh copy of only the used bytes, so callers cannot change the builder
		// through it.
		byte[] newBuff = new byte[position];
		System.arraycopy(buff, 0, newBuff, 0, position);
		return newBuff;
	}
	
	/**
	 * Get String representation of the given byte array
	 */
	public String toString(byte[] array) {
		if(array == null) return "null";
		
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for(int i = 0; i < array.length; i ++) {
			byte b = array[i];
			builder.append(b).append(", ");
		}
		// Drops the trailing ", " so the output reads like "[1, 2]"; an empty array gives "[]".
		if(array.length > 0) builder.delete(builder.length() - 2, builder.length());
		builder.append("]");
		return builder.toString();
	}
	
	@Override
	public String toString() {
		return toString(toByteArray());
	}
	
	public String asString() {
		return new String(toByteArray());
	}
	
	public String asString(String encoding) throws UnsupportedEncodingException {
		return new String(toByteArray(), encoding);
	}
	
	/**
	 * Print the byte array in hexadecimal strings.
	 */
	public String toHexString() {
		byte[] array = toByteArray();
		return toHexString(array);
	}
	
	public static String toHexString(String sentence) {
		return toHexString(sentence.getBytes());
	}
	
	public static String toHexString(byte[] array) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for(int i = 0; i < array.length; i ++) {
			byte b = array[i];
			builder.append(toHexString(b)).append(", ");
		}
		if(array.length > 0) builder.delete(builder.length() - 2, builder.length());
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Get hexadecimal string of the given byte value.
	 */
	public static String toHexString(byte value) {
		String hexa = Integer.toHexString(value);
		// Integer.toHexString sign-extends negative bytes, so only the last two digits are kept:
		// -1 gives "ffffffff" and prints "0xFF", while 10 gives "a" and prints "0x0A".
		hexa = "0x" + (hexa.length() > 1 ? hexa.substring(hexa.length() - 2) : "0" + hexa).toUpperCase();
		return hexa;
	}

	public int length() {
		return position;
	}
	
}
