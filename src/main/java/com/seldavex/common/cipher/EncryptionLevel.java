package com.seldavex.common.cipher;

/**
 * Simple standard based bit-length provider.<br><br>
 *
 * You can use this enumeration as generic representation of bit layer at once, and it's bit length based on byte bit numbers.
 */
public enum EncryptionLevel {
	BIT_LENGTH_128(16), BIT_LENGTH_160(20), BIT_LENGTH_SHA1(20), BIT_LENGTH_256(32), BIT_LENGTH_SHA2(32),
	BIT_LENGTH_384(48), BIT_LENGTH_512(64);

	private final int level;
	EncryptionLevel(int lvl) {
		this.level = lvl;
	}
	int level() {
		return level;
	}
	@Override
	public String toString() {
		return String.valueOf(bitLength());
	}
	public int bitLength() {
		return level * 8;
	}
}
