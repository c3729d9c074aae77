/*
 * Holds one in-memory byte array built from a byte array, string, stream or file, and caps its
 * size: each constructor and encode, decode or maxLength stores through setArray, which rejects
 * arrays longer than maxLength through Tracer. Readers copy the source through IOUtils.link into a
 * ByteArrayOutputStream, and into copies the array back out to a stream or file. encode and decode
 * replace the held array and return this, so calls chain, as in from(file).encode(e).into(out).
 */
package com.seldavex.common.lang;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.IOUtils;
import com.seldavex.common.util.io.BinaryDecoder;
import com.seldavex.common.util.io.BinaryEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * convenient class to handle byte[]. ByteArray contains many methods to handle
 * byte[]. Set default maximum byte length of byte array. If you want to be
 * careful about large size of byte[], set maxLength of byte array.
 * 
 *
 */
public class ByteArray {

	Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Default cap, 10 * 1024 * 1024 = 10,485,760 bytes. It is public and not final, so changing it
	 * affects only instances created afterwards, because each copies it into maxLength when it is
	 * created.
	 */
	public static long MAX_LENGTH = 10 * 1024 * 1024; // 10 M
	/**
	 * Field initializers run before constructor bodies, so each constructor's setArray is checked
	 * against this default; a cap set later through maxLength(long) applies only from then on.
	 */
	long maxLength = MAX_LENGTH;

	byte[] array;

	protected ByteArray(File file) {
		setArray(read(file));
	}

	protected ByteArray(String message, String encoding) {

		if (message == null) {
			Tracer
				.create()
				.snapshot("message", message)
				.snapshot("encoding", encoding)
				.message("message is null")
				.fire(new InvalidArgumentException());
		}

		if (encoding == null) encoding = "utf-8";

		try {
			// An unknown encoding name is rethrown as InvalidArgumentException through Tracer, not
			// as a checked exception.
			setArray(message.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			throw Tracer
					.of(e)
					.snapshot("message", message)
					.snapshot("encoding", encoding)
					.message("Unknown encoding.")
					.error(new InvalidArgumentException());
		}

	}

	/**
	 * Reads the whole stream into memory before the size check in setArray, so an oversized stream
	 * is fully buffered first. If closeOnCompleted is set, the given stream is closed afterwards
	 * through its buffered wrapper.
	 */
	protected ByteArray(InputStream is, boolean closeOnCompleted) {
		InputStream in = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			in = new BufferedInputStream(is);
			IOUtils.link(in, bos);
			setArray(bos.toByteArray());
		} catch (Exception e) {
			throw Tracer
					.of(e)
					.snapshot("input-stream", is)
					.message("Could not read input-stream")
					.error(new InvalidArgumentException());
		} finally {
			// The caller's stream is closed only when asked; closing the buffered wrapper in
			// closes is as well.
			if (closeOnCompleted) Closer.close(new Closeable[]{in, bos});
			else Closer.close(new Closeable[]{bos});
		}
	}

	protected ByteArray(byte[] array) {
		setArray(array);
	}

	/***
	 * create ByteArray Object from byte array.
	 * 
	 * @param array
	 * @return
	 */
	public static ByteArray from(byte[] array) {
		return new ByteArray(array);
	}

	/***
	 * create ByteArray object @param is
	 * 
	 * @return
	 */
	public static ByteArray from(InputStream is, boolean closeOnCompleted) {
		return new ByteArray(is, closeOnCompleted);
	}

	public static ByteArray from(File file) {
		return new ByteArray(file);
	}

	public static ByteArray from(String message) {
		return from(message, "utf-8");
	}

	public static ByteArray from(String message, String encoding) {
		return new ByteArray(message, encoding);
	}

	public ByteArray encode(BinaryEncoder encoder) {
		// The encoded result is size-checked again, so an encoder that grows the data can fail
		// even when the input fit.
		setArray(encoder.encode(array));
		return this;
	}

	public ByteArray decode(BinaryDecoder decoder) {
		setArray(decoder.decode(array));
		return this;
	}

	protected byte[] read(File file) {
		validateFile(file);
		try {
			return read(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			throw Tracer
					.create()
					.snapshot("file", file)
					.message("File not found")
					.error(new InvalidArgumentException());
		}
	}

	protected byte[] read(InputStream in) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			in = new BufferedInputStream(in);
			IOUtils.link(in, bos);
			return bos.toByteArray();
		} catch (Exception e) {
			throw Tracer
					.of(e)
					.snapshot("input-stream", in)
					.message("Could not read file")
					.error(new InvalidArgumentException());
		} finally {
			Closer.close(new Closeable[]{in});
		}
	}

	public ByteArray into(File file) {
		try {
			return into(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			throw Tracer
					.of(e)
					.snapshot("file", file)
					.message("File not found")
					.error(new InvalidArgumentException());
		}
	}

	public ByteArray into(OutputStream os) {
		ByteArrayInputStream bis = new ByteArrayInputStream(array);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(os);
			// Copies straight from the held array to os; the finally block then closes os as well,
			// so the caller can't go on writing to it.
			IOUtils.link(bis, os);
		} catch (IOException e) {
			throw Tracer
					.of(e)
					.snapshot("output-stream", os)
					.message(	"Could not send byte array into the output stream")
					.error(new InvalidArgumentException());
		} finally {
			Closer.close(new Closeable[]{bis, bos, os});
		}

		return this;
	}

	/***
	 * get byte array
	 * 
	 * @return
	 */
	public byte[] dump() {
		// Returns the held array itself, not a copy, so changes made through it skip the size
		// check.
		return array;
	}

	private void validateFile(File file) {
		if (file == null)
			Tracer
					.create()
					.snapshot("file", file)
					.message("Given file is null")
					.fire(new InvalidArgumentException());
		if (!file.exists())
			Tracer
					.create()
					.snapshot("file", file)
					.message("Given file doesn't exists")
					.fire(new InvalidArgumentException());
		// Checked before reading, so an oversized file is never loaded; a file exactly maxLength
		// bytes long passes.
		if (file.length() > maxLength)
			Tracer
					.create()
					.snapshot("file", file)
					.snapshot("file-size", Long.valueOf(file.length()))
					.message("Given file size is too big to load into the memory."
							+ "It aceeded "
							+ maxLength)
					.fire(new InvalidArgumentException());
	}

	/***
	 * get byte array maximum length. if byte array length is bigger than
	 * maxLength, throw exception
	 * 
	 * @return
	 */
	public long getMaxLength() {
		return maxLength;
	}

	public ByteArray maxLength(long maxLength) {
		setMaxLength(maxLength);
		return this;
	}

	protected void setMaxLength(long maxLength) {
		this.maxLength = maxLength;
		// Re-checks the current array against the new cap, so lowering it below the held length
		// fails at once.
		setArray(array);
	}

	protected byte[] getArray() {
		return array;
	}

	protected void setArray(byte[] array) {
		// Strictly greater: with maxLength 10, a 10-byte array is kept and an 11-byte array is
		// rejected.
		if (array.length > maxLength)
			Tracer
					.create()
					.snapshot("array-size", Integer.valueOf(array.length))
					.message("Given array size is too big to load into the memory."
							+ "It exceeds "
							+ maxLength
							+ "bytes")
					.fire(new InvalidArgumentException());
		this.array = array;
	}

	@Override
	public String toString() {
		// Decodes with the platform default charset, which may differ from the encoding given to
		// from(String, String); toString(String) matches it.
		return new String(array);
	}

	public String toString(String encoding) {
		try {
			return new String(array, encoding);
		} catch (UnsupportedEncodingException e) {
			throw Tracer
					.of(e)
					.snapshot("encoding", encoding)
					.snapshot("array", array)
					.message("Unsupported encoding")
					.error(new InvalidArgumentException());
		}
	}

	/***
	 * map byte array to list. when you need convenient logic handle, you can
	 * try this.
	 * 
	 * @param <TO>
	 * @param transformer
	 * @return
	 */
	public <TO> List<TO> map(Transformer<Byte, TO> transformer) {
		List<TO> result = new ArrayList<TO>();
		for (byte b : array) {
			// Each byte is boxed and passed in order, so the list keeps the array's length and
			// order; an empty array gives an empty list.
			result.add(transformer.transform(Byte.valueOf(b)));
		}
		return result;
	}

}
