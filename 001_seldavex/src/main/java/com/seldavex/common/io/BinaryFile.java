/*
 * Wraps a filesystem path as a File whose contents can be shown as text. Building one only fixes
 * the path. asHexString and asBase64 each read the whole file into memory at call time and pass
 * the bytes to a BinaryEncoders encoder, so they reflect the file as it is then and nothing is
 * cached.
 */
package com.seldavex.common.io;

import com.seldavex.common.util.FileUtils;
import com.seldavex.common.util.io.BinaryEncoders;

import java.io.File;
import java.net.URI;

/**
 * File that contains binary data
 *
 */
public class BinaryFile extends File {

	public BinaryFile(String pathname) {
		super(pathname);
	}

	public BinaryFile(String parent, String child) {
		super(parent, child);
	}

	public BinaryFile(File parent, String child) {
		super(parent, child);
	}

	public BinaryFile(URI uri) {
		super(uri);
	}

	public BinaryFile(File binaryFile) {
		// Resolves the given file to its absolute path once, here, so later changes of the working
		// directory do not alter which file this object names.
		this(binaryFile.getAbsolutePath());
	}

	public static BinaryFile of(String path) {
		return new BinaryFile(path);
	}

	public static BinaryFile of(URI uri) {
		return new BinaryFile(uri);
	}

	public static BinaryFile of(String parent, String child) {
		return new BinaryFile(parent, child);
	}

	public static BinaryFile of(File parent, String child) {
		return new BinaryFile(parent, child);
	}

	public static BinaryFile of(File binaryFile) {
		return new BinaryFile(binaryFile);
	}

	public String asHexString() {
		// Reads the full file on every call, so memory use grows with file size; the encoded bytes
		// become the returned String.
		return new String(BinaryEncoders.create().hexaDecimal().encode(FileUtils.readFileToByteArray(this)));
	}

	public String asBase64() {
		return new String(BinaryEncoders.create().base64().encode(FileUtils.readFileToByteArray(this)));
	}
}
