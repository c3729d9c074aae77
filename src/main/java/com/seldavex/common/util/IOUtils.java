/*
 * Provides static helpers for byte, stream and file I/O: chunked writes, exact-length reads,
 * big-endian conversion between primitives and byte arrays, reading text from files, the classpath
 * or URIs, Java serialization to and from files, a deep clone, extension stripping, socket address
 * parsing and stream copying. No state is shared, and every method is static. Convenience
 * overloads funnel into a few core methods: readLines(Reader), load into loadAll, and
 * deserializeFromFile(File, boolean). Methods that open a stream close it themselves. Methods
 * handed a stream leave it open, except intoString, which closes what it is given.
 */
package com.seldavex.common.util;

import com.seldavex.common.Constants;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * InputOutput related Util class.<br/>
 * (NIO or @see org.apache.commons.io.IOUtils are recommended.)
 */
public class IOUtils {

	/**
	 * 
	 * @param out
	 * @param source
	 * @param buffSize can be negative. negative value leads to 8k length buffer.
	 * @param flushEveryIteration
	 * @throws IOException
	 */
	public static void writeAll(OutputStream out, byte[] source, int buffSize, boolean flushEveryIteration) throws IOException {
		if ( ! (out != null && source != null) ) {
			throw new RuntimeException("Given OutputStream or Source byte array is null");
		}
		// A negative size selects the default buffer size. The adjusted value lives only in this
		// call, because the int is passed by value.
		if ( buffSize < 0 ) {
			buffSize = Constants.DEFAULT_STREAM_BUFFER_SIZE;
		}
		
		int len = source.length;
		int sent = 0;
		
		// Writes in chunks of buffSize and shrinks the last chunk to what remains. For example,
		// 20000 bytes with a size of 8192 go out as 8192, 8192 and 3616. An empty array writes
		// nothing and never flushes.
		while ( sent < len ) {
			if ( (len - sent) < buffSize ) {
				buffSize = len - sent;
			}
			out.write(source, sent, buffSize);
			if ( flushEveryIteration ) {
				out.flush();
			}
			
			sent = sent + buffSize;
		}
	}
	
	/**
	 * Just simple writing at this moment.<br/>
	 * This method does not care when given String is too big.
	 * 
	 * @param file
	 * @param contents
	 * @throws IOException
	 */
	public static void writeFile(File file, String contents) throws IOException {
		try ( BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file)) ) {
			bos.write(contents.getBytes());
			bos.flush();
		}
	}

	/**
	 * 
	 * @param in
	 * @param buffSize can be negative. negative value leads to 8k length buffer.
	 * @param len
	 * @return
	 * @throws IOException
	 */
	public static byte[] readUntil(InputStream in, int buffSize, int len) throws IOException {
		if ( in == null ) {
			throw new RuntimeException("Given InputStream is null");
		}
		if ( buffSize < 0 ) {
			buffSize = Constants.DEFAULT_STREAM_BUFFER_SIZE;
		}
		// The result is allocated up front, so a len of 0 returns an empty array without touching
		// the stream.
		byte[] result = new byte[len];
		int read = 0;
		// read may return fewer bytes than asked, so the loop keeps requesting the remainder until
		// exactly len bytes are in. A stream that ends first raises EOFException, and the bytes
		// read so far are discarded.
		while ( read < len ) {
			if ( (len - read) < buffSize ) {
				buffSize = len - read;
			}
			int n = in.read(result, read, buffSize);
			if ( n < 0 ) {
				throw new EOFException("Stream ended before " + len + " bytes were read");
			}
			read += n;
		}
		
		return result;
	}
	
	/**
	 * Copies length bytes starting at beginIndex and hands them to toLong(byte[]), which accepts
	 * exactly 8, so length must be 8. A range past the end of streamData makes System.arraycopy
	 * throw IndexOutOfBoundsException.
	 */
	public static long toLong(byte[] streamData, int beginIndex, int length) {
		if ( streamData == null ) {
			throw new RuntimeException("Given StreamData is null");
		}
		final int byteSize = 8;
		if ( streamData.length < byteSize ) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		
		byte[] buff = new byte[length];
		System.arraycopy(streamData , beginIndex , buff , 0 , length);
		return toLong(buff);
	}

	/**
	 * Reads 8 bytes as a big-endian long with the first byte most significant, the inverse of
	 * getBytes(long).
	 */
	public static long toLong(byte[] streamData) {
		if ( streamData == null ) {
			throw new RuntimeException("Given StreamData is null");
		}
		final int byteSize = 8;
		if ( streamData.length != byteSize ) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		
		long result = 0;
		for ( int i = 0 ; i < streamData.length ; i ++ ) {
			result <<= 8; //Shift bit-wise the value 8 bits to left
			// The byte is promoted to int, so the shift distance 56 is taken modulo 32 and both
			// shifts move 24 bits. This cuts off sign extension and leaves 0 to 255, so a byte of
			// -1 contributes 255.
			long conv = streamData[i] << ((byteSize - 1 ) * 8) >>> ((byteSize - 1 ) * 8);
			result |= conv; //Set the lowest 8 bits
		}
		
		return result;
	}

	/**
	 * Copies length bytes from beginIndex into a new array; toInt(byte[]) then requires that
	 * length to be exactly 4.
	 */
	public static int toInt(byte[] streamData, int beginIndex, int length) {
		if ( streamData == null ) {
			throw new RuntimeException("Given StreamData is null");
		}
		
		final int byteSize = 4;
		if ( streamData.length < byteSize ) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		
		byte[] buff = new byte[length];
		System.arraycopy(streamData , beginIndex , buff , 0 , length);
		
		return toInt(buff);
	}
	
	/**
	 * Reads 4 bytes as a big-endian int, the inverse of getBytes(int). For example, {0, 0, 1, -1}
	 * gives 1 shifted left 8 bits, ORed with 255, which is 511.
	 */
	public static int toInt(byte[] streamData) {
		if ( streamData == null ) {
			throw new RuntimeException("Given StreamData is null");
		}
		
		final int byteSize = 4;
		if ( streamData.length != byteSize ) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		
		int result = 0;
		for ( int i = 0 ; i < streamData.length ; i ++ ) {
			result <<= 8; //Shift bit-wise the value 8 bits to left
			// Shifting left then unsigned right by 24 clears the sign-extended bits: -1 becomes
			// 0xFF000000, then 255, so a negative byte adds its unsigned value.
			int conv = streamData[i] << ((byteSize - 1 ) * 8) >>> ((byteSize - 1 ) * 8);
			result |= conv; //Set the lowest 8 bits
		}
		
		return result;
	}
	
	/**
	 * Class.getResourceAsStream resolves a path without a leading slash relative to this class's
	 * package. A missing resource gives a null stream, on which read then fails with
	 * NullPointerException.
	 */
	public static String readClassPathResource(String classPath) throws IOException {
		try ( InputStream is = IOUtils.class.getResourceAsStream(classPath) ) {
			return read(is);
		}
	}
	
	public static List<String> readLinesFromClassPath(String filePath) throws IOException {
		try ( InputStream is = IOUtils.class.getResourceAsStream(filePath) ) {
			return readLines(is);
		}
	}
	
	public static List<String> readLines(String filePath) throws IOException {
		return readLines(new File(filePath));
	}
	
	public static List<String> readLines(URI uri) throws IOException {
		try ( InputStream is = uri.toURL().openStream() ) {
			return readLines(is);
		}
	}
	
	/**
	 * The stream is not closed here or in readLines(Reader), so the caller owns it. Bytes decode
	 * with the platform default charset.
	 */
	public static List<String> readLines(InputStream is) throws IOException {
		InputStreamReader reader = new InputStreamReader(is);
	    return readLines(reader);
	}
	
	public static List<String> readLines(File file) throws IOException {
		try ( FileReader reader = new FileReader(file) ) {
			return readLines(reader);
		}
	}
	
	/**
	 * Line terminators are stripped, and an empty source yields an empty list. The BufferedReader
	 * wrapper is not closed, which leaves the caller's reader open.
	 */
	public static List<String> readLines(Reader reader) throws IOException {
		ArrayList<String> result = new ArrayList<String>();
		
		BufferedReader br = new BufferedReader(reader);
		String read = null;
		while ( (read = br.readLine()) != null ) {
			result.add(read);
		}
		
		return result;
	}
	
	/**
	 * Decodes with the platform default charset, whereas intoString(InputStream) uses UTF-8. The
	 * loop stops when read returns no bytes, and the stream is left open.
	 */
	public static String read(InputStream is) throws IOException {
		int read = -1;
		byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		while ( (read = is.read(buff)) > 0 ) {
			baos.write(buff, 0, read);
		}

		return new String(baos.toByteArray());
	}
	
	public static String read(Reader reader) throws IOException {
		StringBuilder result = new StringBuilder();
		
		BufferedReader br = new BufferedReader(reader);
		String read = null;
		while ( (read = br.readLine()) != null ) {
			// Each line, including the last, is followed by a carriage return (char 13), so "a\nb"
			// comes back as "a\rb\r".
			result.append(read).append((char)13);
		}
		return result.toString();
	}
	
	/**
	 * Deep-copies by writing the object to an in-memory serialization stream and reading it back,
	 * so everything reachable from it must be Serializable. Any failure, such as
	 * NotSerializableException, is logged at warn level and returns null.
	 */
	public static <T extends Serializable> T clone(T from) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(from);
			
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			
			@SuppressWarnings("unchecked")
			T to = (T) ois.readObject();
			
			return to;
		} catch (Exception e) {
			LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
			return null;
		}
		
		
	}
	
	/**
	 * The string becomes bytes in the platform default charset before the byte overload runs.
	 */
	public static byte[] fixLength(String data, byte fillWith, int length, int position) {
		return fixLength(data.getBytes(), fillWith, length, position);
	}
	
	public static byte[] fixLength(byte[] data, byte fillWith, int length, int position) {
		// The builder is sized to length and receives data, then fill is called with fillWith,
		// length and position. The bytes it holds afterwards are returned.
		ByteArrayBuilder builder = new ByteArrayBuilder(length);
		builder.append(data);
		builder.fill(fillWith, length, position);
		return builder.toByteArray();
	}
	
	public static byte[] load(String path) throws IOException {
		return load(new File(path));
	}
	
	/**
	 * The FileInputStream is closed here by try-with-resources, because loadAll leaves its stream
	 * open.
	 */
	private static byte[] load(File file) throws IOException {
		try ( FileInputStream fis = new FileInputStream(file) ) {
			return loadAll(fis);
		}
	}
	
	/**
	 * 
	 * @param inputStream
	 * @return Since it mays be memory critical, this method should be used with caution.
	 * @throws IOException
	 */
	private static byte[] loadAll(InputStream inputStream) throws IOException {
		byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];
		
		BufferedInputStream bis = null;
		// A stream that is already a BufferedInputStream is reused rather than wrapped a second
		// time.
		if ( inputStream instanceof BufferedInputStream ) {
			bis = (BufferedInputStream)inputStream;
		} else {
			bis = new BufferedInputStream(inputStream);	
		}
		
		int read = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		while ( (read = bis.read(buff)) > 0 ) {
			baos.write(buff, 0, read);
		}
		
		return baos.toByteArray();
	}
	
	/**
	 * ByteBuffer writes big-endian by default, so getBytes(511) is {0, 0, 1, -1}, which toInt
	 * turns back into 511. The same pairing holds for getBytes(long) and toLong.
	 */
	public static byte[] getBytes(int value) {
		return ByteBuffer.allocate(4).putInt(value).array();
	}
	
	public static byte[] getBytes(short value) {
		return ByteBuffer.allocate(2).putShort(value).array();
	}
	
	public static byte[] getBytes(long value) {
		return ByteBuffer.allocate(8).putLong(value).array();
	}
	
	public static byte[] getBytes(float value) {
		return ByteBuffer.allocate(4).putFloat(value).array();
	}
	
	public static byte[] getBytes(double value) {
		return ByteBuffer.allocate(8).putDouble(value).array();
	}
	
	public static byte[] getBytes(char value) {
		return ByteBuffer.allocate(2).putChar(value).array();
	}
	
	public static String removeExtention(File file, boolean includeAbsolutePath) {
		// includeAbsolutePath chooses between the full absolute path and the bare name before the
		// last extension is dropped.
		return removeExtention(includeAbsolutePath ? file.getAbsolutePath() : file.getName());
	}

	private static String removeExtention(String fileName) {
		// Only the last dot counts: "a.tar.gz" becomes "a.tar", ".profile" becomes an empty
		// string, and a name with no dot, or whose last dot is in a directory name, comes back
		// unchanged.
		int lastIndex = fileName.lastIndexOf(".");
		if ( lastIndex < 0 || lastIndex < fileName.lastIndexOf(File.separatorChar) ) {
			return fileName;
		}
		fileName = fileName.substring(0, lastIndex);
		return fileName;
	}
	
	public static void serializeIntoFile(String fileName, Object obj) throws IOException {
		// A null name returns without writing. getAbsoluteFile resolves a relative name against
		// the working directory, so a bare name such as "state.ser" still has a parent for the
		// directory check that follows.
		if ( fileName == null ) {
			return;
		}

		File file = new File(fileName).getAbsoluteFile();
		LoggerFactory.getLogger(IOUtils.class).debug("File : {}", file.getAbsolutePath());
		
		serializeIntoFile(file, obj);
	}
	
	public static void serializeIntoFile(File file, Object obj) throws IOException {
		if ( file == null ) {
			return;
		}

		LoggerFactory.getLogger(IOUtils.class).debug("Parent file : {}", file.getParentFile());
		
		// Missing parent directories are created before the file is opened. The result of mkdirs
		// is not checked, so a failure surfaces as the exception from opening the file.
		if ( ! file.getParentFile().exists() ) {
			file.getParentFile().mkdirs();
		}

		ObjectOutputStream oos = null;
		try {
			// append is false, so an existing file is truncated and replaced by the single
			// serialized object.
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file, false)));
			oos.writeObject(obj);
			oos.flush();
		} catch (IOException e) {
			LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
			throw e;
		} finally {
			if ( oos != null ) {
				oos.close();
			}
		}
	}
	
	public static Object deserializeFromFile(String fileName) throws ClassNotFoundException, IOException {
		return deserializeFromFile(fileName, false);
	}
	
	public static Object deserializeFromFile(String fileName, boolean deleteAfterReading) throws ClassNotFoundException, IOException {
		// A null name returns null; otherwise the name is resolved against the working directory.
		if ( fileName == null ) {
			return null;
		}

		File file = new File(fileName).getAbsoluteFile();
		return deserializeFromFile(file, deleteAfterReading);
	}
	
	public static Object deserializeFromFile(File file) throws ClassNotFoundException, IOException {
		return deserializeFromFile(file, false);
	}
	
	public static Object deserializeFromFile(File file, boolean deleteAfterReading) throws ClassNotFoundException, IOException {
		if ( file == null ) {
			return null;
		}

		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(new BufferedInputStream(fis));
			Object result = ois.readObject();
			
			// The file is deleted only after readObject succeeds, so a failed read leaves it in
			// place.
			if ( deleteAfterReading ) {
				file.delete();
			}
			
			return result;
		} catch (IOException e) {
			throw e;
		} finally {
			// If the ObjectInputStream constructor failed, for instance on an empty file or a bad
			// stream header, ois is still null and the raw FileInputStream is closed instead.
			// Otherwise, closing ois closes both.
			if ( ois != null ) {
				ois.close();
			} else if ( fis != null ) {
				fis.close();
			}
		}
	}
	
	public static InetSocketAddress toInetSocketAddress(SocketAddress address) {
		String addr = address.toString().replaceAll("^[^/]*/", "");
		String[] split = addr.split("\\:");
		
		if ( split == null || split.length < 2 ) {
			return null;
		}
		
		String hostName = split[0];
		
		// The name localhost is replaced by the loopback literal before the address is
		// constructed.
		if ( "localhost".equalsIgnoreCase(hostName) ) {
			hostName = "127.0.0.1";
		}
		
		int port = Integer.parseInt(split[1]);
		
		return new InetSocketAddress(hostName, port);
	}
	
	/**
	 * Reads the whole reader in 8192-char blocks and closes it in finally, even when the caller
	 * passed its own BufferedReader. A read failure is logged and returns null; a close failure is
	 * only logged.
	 */
	public static String intoString(Reader contents) {
		StringBuilder result = new StringBuilder(8192);
		BufferedReader br = (contents instanceof BufferedReader) ? ((BufferedReader)contents) : (new BufferedReader(contents));
		
		try {
			int read = -1;
			char[] cbuf = new char[8192];
			
			while ( (read = br.read(cbuf)) > 0 ) {
				result.append(cbuf, 0, read);
			}
			
			return result.toString();
		} catch (IOException e) {
			LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
			return null;
		}	finally {
			if ( br != null ) {
				try {
					br.close();
				} catch (IOException e) {
					LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
				}
			}
		}
	}
	
	/**
	 * Collects every byte, decodes the result as UTF-8 and closes the given stream afterwards. An
	 * IOException while reading is logged and gives null.
	 */
	public static String intoString(InputStream contents) {
		byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int read = -1;
		
		BufferedInputStream bis = (contents instanceof BufferedInputStream) ? (BufferedInputStream)contents : (new BufferedInputStream(contents));
		
		try {
			while ( (read = bis.read(buff)) > 0 ) {
				baos.write(buff, 0, read);
			}
			
			return baos.toString("utf-8");
		} catch (IOException e) {
			LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
			return null;
		} finally {
			if ( bis != null ) {
				try {
					bis.close();
				} catch (IOException e) {
					LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
				}
			}
			
			if ( baos != null ) {
				try {
					baos.close();
				} catch (IOException e) {
					LoggerFactory.getLogger(IOUtils.class).warn("exception occurred", e);
				}
			}
		}
	}
	
	public static void link (InputStream is, OutputStream os)  throws IOException {
		// When either stream is null, a Tracer is built with both streams as snapshots and fire is
		// called with an InvalidArgumentException.
		if (Any.isNull(is, os)) {
			Tracer.create()
			.snapshots("input-stream", is, "output-stream", os)
			.message("Both InputStream, OutputStream parameter should not be null")
			.fire(new InvalidArgumentException());
		}
		
		int len = -1;
		byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];
		
		// Copying runs until read returns no bytes, with a single flush at the end. Neither stream
		// is closed.
		while ( (len = is.read(buff)) > 0 ) {
			os.write(buff, 0, len);
		}
		os.flush();
	}
}
