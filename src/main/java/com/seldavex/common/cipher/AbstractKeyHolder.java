/*
 * Holds one java.security.Key and writes it as PEM-style text. generateKeyFile validates the key
 * and target file, base64-encodes the key's encoded form, breaks it into 64-character lines and
 * passes the result to the subclass's wrapPemContents before saving. Loading from a file checks
 * the file, reads its text and hands it to the subclass's load(String).
 */
package com.seldavex.common.cipher;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.StorageException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.FileUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.io.BinaryEncoders;

import java.io.File;
import java.io.IOException;
import java.security.Key;

public abstract class AbstractKeyHolder<T extends Key> implements KeyHolder<T> {

	/**
	 * Returned by getKey, key() and toString alike; null until assigned.
	 */
	Key key;

	@Override
	public T load(final File keyFile) {
		if (Is.empty(keyFile)) {
			Tracer.create()
				.snapshot("key-file", keyFile.getAbsolutePath())
				.snapshot("length", keyFile.length())
				.message("Given key file is empty")
				.fire(new StorageException());
		}
		// The text is read only after the emptiness check above has run, and load(String) is left
		// to each subclass.
		return load(FileUtils.readFileToString(keyFile));
	}

	@Override
	public void generateKeyFile(File keyFile) {
		// Validation comes before any contents are built. It reports a null key or file, or an
		// already existing file, with InvalidArgumentException.
		validateKeyFile(key, keyFile);
		
		final String keyFileContents = buildPemContents(key);
		try {
			FileUtils.saveAs(keyFile, keyFileContents);
		} catch (IOException e) {
			Tracer.of(e)
				.snapshot("key-file", keyFile.getAbsolutePath())
				.snapshot("can-write", keyFile.getParentFile().canWrite())
				.snapshot("can-read", keyFile.getParentFile().canRead())
				.message("Could not save key file")
				.fire(new StorageException());
		}
	}

	private void validateKeyFile(Key key, File keyFile) {
		if (Any.isNull(key, keyFile)) {
			Tracer.create()
				.snapshot("key", key)
				.snapshot("key-file", keyFile)
				.message("Key or File argument not provided")
				.fire(new InvalidArgumentException());
		}
		
		// An existing key file is reported instead of overwritten, and its message asks the caller
		// to delete it first.
		if (keyFile.exists()) {
			Tracer.create()
				.snapshot("key-file", keyFile.getAbsolutePath())
				.snapshot("file-size", keyFile.length())
				.message("KeyFile already exists." +
					"Please deleted existing file manually before using this function")
				.fire(new InvalidArgumentException());
		}

	}

	public String buildPemContents(Key key) {
		String base64 = new String(BinaryEncoders.create().base64().encode(key.getEncoded()));
		// Example: an 88-character base64 string becomes a 64-character line and a 24-character
		// line, each followed by the platform line separator, before wrapPemContents adds its
		// surrounding lines.
		base64 = sliceText(base64, 64);
		return wrapPemContents(base64);
	}

	private String sliceText(final String base64, final int column) {
		StringBuilder result = new StringBuilder();
		for(int i = 0 ; i < base64.length() ; i += column) {
			int endIndex = i + column;
			// Clamps the last slice so that a length which is not a multiple of column does not
			// run past the end; an empty input yields an empty string.
			endIndex = endIndex > base64.length() ? base64.length() : endIndex;
			result.append(base64.substring(i, endIndex)).append(SystemContext.lineSeparator());
		}
		return result.toString();
	}

	public Key getKey() {
		return key;
	}

	public void setKey (Key key) {
		this.key = key;
	}

	@Override
	public Key key() {
		return key;
	}

	@Override
	public String toString() {
		return String.valueOf(key);
	}
}
