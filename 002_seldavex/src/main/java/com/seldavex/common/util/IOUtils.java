package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 자주 사용되는 IO에 사용되는 라이브러리.<br/>
 * 
 * @see FormatUtils
 */
public class IOUtils {
	private static final Logger logger = LoggerFactory.getLogger(IOUtils.class);

	/**
	 * FileOutputStream이나 SocketOutputStream에서 사용되는 write(byte[] target)에서
	 * 한번에 전달하지 못하는 byte array를 나누어서 전달하거나 한번에 전달한다.<br.
	 * 
	 * @param out
	 *            데이터를 전달하고자 하는 대상 (FileOutpuStream, SocketOutputStream등)
	 * @param source
	 *            전달할 데이터
	 * @param buffSize
	 *            target에 한번에 쓸 수 있는 byte 수량 (음수라면 8K가 default)
	 * @param flushEveryIteration
	 *            사용되지 않음. 한번의 buffSize를 쓰고 난 후에 항상 flush()를 호출한다.
	 * @throws IOException IOException
	 */
	public static void writeAll(OutputStream out, byte[] source, int buffSize, boolean flushEveryIteration)
			throws IOException {
		if (out == null || source == null) {
			throw new RuntimeException("Given OutputStream or Source byte array is null");
		}
		// Only a negative size falls back to 8 KB.
		if (buffSize < 0) {
			buffSize = 8 * 1024;
		}

		int len = source.length;

		// Writes in buffSize chunks, shrinking the last one to what remains. For example, 20000
		// bytes at 8192 are written as 8192, 8192 and 3616. Each chunk is flushed when
		// flushEveryIteration says so.
		for (int sent = 0; sent < len; sent += buffSize) {
			if (len - sent < buffSize) {
				buffSize = len - sent;
			}
			out.write(source, sent, buffSize);
			if (flushEveryIteration) {
				out.flush();
			}
		}
	}

	/**
	 * 파일에 쓰기.<br>
	 * 
	 * @param file file
	 * @param contents contents
	 * @throws IOException IOException*/
	public static void writeFile(File file, String contents) throws IOException {
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			// getBytes() encodes with the platform default charset.
			bos.write(contents.getBytes());
			bos.flush();
		}
	}

	/**
	 * FileInputStream이나 SocketInputStream에서 사용되는 read(byte[] target)에서
	 * 한번에 읽지 못하는 byte array를 나누어서 읽거나 한번에 읽는다.<br.
	 * 
	 * @param in
	 *            in
	 * @param buffSize
	 *            buffSize
	 * @param len
	 *            len
	 * @return data
	 * @throws IOException IOException
	 */
	public static byte[] readUntil(InputStream in, int buffSize, int len) throws IOException {
		if (in == null) {
			throw new RuntimeException("Given InputStream is null");
		}
		if (buffSize < 0) {
			buffSize = 8 * 1024;
		}
		byte[] result = new byte[len];

		// The body caps buffSize at the remaining count before the update step reads into the next
		// free slot. The result array is always exactly len bytes.
		for (int read = 0; read < len; read += readChecked(in, result, read, buffSize)) {
			if (len - read < buffSize) {
				buffSize = len - read;
			}
		}

		return result;
	}

	private static int readChecked(InputStream in, byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		if (n < 0) {
			throw new EOFException("Stream ended before " + len + " more bytes were read");
		}
		return n;
	}

	/**
	 * 8byte(64bit)로 이루어진 byte[]를 long값으로 변환<br/>
	 * big-endian으로 들어왔으므로 section에 따라서 byte를 복사해서 변환하여야 함.<br/>
	 *
	 * @param streamData
	 *            streamData
	 * @param beginIndex
	 *            시작 index
	 * @param length
	 *            length
	 * @return data
	 */
	public static long toLong(byte[] streamData, int beginIndex, int length) {
		if (streamData == null) {
			throw new RuntimeException("Given StreamData is null");
		}
		final int byteSize = 8;
		// Only checks the whole array. The copied length must still be exactly 8, because
		// toLong(byte[]) rejects anything else.
		if (streamData.length < (byteSize)) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		byte[] buff = new byte[length];
		System.arraycopy(streamData, beginIndex, buff, 0, length);
		return toLong(buff);
	}

	/**
	 * 8byte(64bit)로 이루어진 byte[]를 long값으로 변환<br/>
	 * big-endian으로 들어왔으므로 section에 따라서 byte를 복사해서 변환하여야 함.<br/>
	 *
	 * @param streamData
	 *            8byte의 streamData
	 * @return data
	 */
	public static long toLong(byte[] streamData) {
		if (streamData == null) {
			throw new RuntimeException("Given StreamData is null");
		}
		final int byteSize = 8;
		if (streamData.length != (byteSize)) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		long result = 0;

		for (int i = 0; i < streamData.length; i++) {
			// Big-endian: the first byte ends up highest, so {0,0,0,0,0,0,1,2} gives 258.
			result = result << 8;
			// The byte is promoted to int here, so the shift counts are taken mod 32 (56 becomes
			// 24). <<24 then >>>24 keeps the unsigned 0..255 value, so (byte)0xFF adds 255, not
			// -1.
			long conv = streamData[i] << ((byteSize - 1) * 8) >>> ((byteSize - 1) * 8);
			result |= conv;
		}
		return result;
	}

	/**
	 * 4byte(32bit)로 이루어진 byte[]를 int값으로 변환<br/>
	 * big-endian으로 들어왔으므로 section에 따라서 byte를 복사해서 변환하여야 함.<br/>
	 *
	 * @param streamData
	 *            streamData
	 * @param beginIndex
	 *            beginIndex
	 * @param length
	 *            length
	 * @return data
	 */
	public static int toInt(byte[] streamData, int beginIndex, int length) {
		if (streamData == null) {
			throw new RuntimeException("Given StreamData is null");
		}
		final int byteSize = 4;
		// As with toLong, length must be exactly 4 or toInt(byte[]) throws.
		if (streamData.length < (byteSize)) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		byte[] buff = new byte[length];
		System.arraycopy(streamData, beginIndex, buff, 0, length);
		return toInt(buff);
	}

	/**
	 * 4byte(32bit)로 이루어진 byte[]를 int값으로 변환
	 * big-endian으로 들어왔으므로 section에 따라서 byte를 복사해서 변환하여야 함.<br/>
	 *
	 * @param streamData
	 *            streamData
	 * @return data
	 */
	public static int toInt(byte[] streamData) {
		if (streamData == null) {
			throw new RuntimeException("Given StreamData is null");
		}
		final int byteSize = 4;
		if (streamData.length != (byteSize)) {
			throw new RuntimeException("Given StreamData length is not " + byteSize + " : " + streamData.length);
		}
		int result = 0;

		for (int i = 0; i < streamData.length; i++) {
			result = result << 8;
			// Same masking as toLong: <<24 then >>>24 turns a negative byte into 0..255 before it
			// is ORed in.
			int conv = (int) streamData[i] << ((byteSize - 1) * 8) >>> ((byteSize - 1) * 8);
			result |= conv;
		}
		return result;
	}

	/**
	 * read Contents From ClassPath.<br>
	 * 
	 * @param classPath 클래스 패스
	 * @return contents
	 * @throws IOException IOException*/
	public static String readClassPathResource(String classPath) throws IOException {
		// Class.getResourceAsStream resolves a path without a leading "/" relative to this
		// package, and returns null when nothing is found.
		try (InputStream is = IOUtils.class.getResourceAsStream(classPath)) {
			return read(is);
		}
	}

	/**
	 * 리소스를 읽어 라인단위로 읽는다.
	 * 
	 * @param filePath 경로
	 * @return lines
	 * @throws IOException 파일을 찾을 수 없는 경우 Exception*/
	public static List<String> readLinesFromClassPath(String filePath) throws IOException {
		try (InputStream is = IOUtils.class.getResourceAsStream(filePath)) {
			return readLines(is);
		}
	}

	/**
	 * 파일을 읽어 라인단위로 읽는다.
	 * 
	 * @param filePath 경로
	 * @return lines
	 * @throws IOException 파일을 찾을 수 없는 경우 Exception */
	public static List<String> readLines(String filePath) throws IOException {
		return readLines(new File(filePath));
	}

	/**
	 * readLines.
	 * 
	 * @param uri uri
	 * @return lines
	 * @throws IOException IOException*/
	public static List<String> readLines(URI uri) throws IOException {
		try (InputStream is = uri.toURL().openStream()) {
			return readLines(is);
		}
	}

	/**
	 * InputStream을 읽어 라인단위로 읽는다.
	 * 
	 * @param is is
	 * @return lines
	 * @throws IOException IOExcpetion */
	public static List<String> readLines(InputStream is) throws IOException {
		// Decodes with the platform default charset.
		InputStreamReader reader = new InputStreamReader(is);
		return readLines(reader);
	}

	/**
	 * readLines*.
	 * @param file file
	 * @return lines
	 * @throws IOException IOException*/
	public static List<String> readLines(File file) throws IOException {
		try (FileReader reader = new FileReader(file)) {
			return readLines(reader);
		}
	}

	/**
	 * readLines.
	 * 
	 * @param reader reader
	 * @return lines
	 * @throws IOException IOException*/
	public static List<String> readLines(Reader reader) throws IOException {
		ArrayList<String> result = new ArrayList<String>();
		BufferedReader br = new BufferedReader(reader);
		String read = null;
		// readLine strips "\n", "\r" and "\r\n", so the lines carry no terminators.
		while ((read = br.readLine()) != null) {
			result.add(read);
		}
		return result;
	}

	/**
	 * read.
	 * 
	 * @param is is
	 * @return string
	 * @throws IOException IOException */
	public static String read(InputStream is) throws IOException {

		int read = -1;
		byte[] buff = new byte[8 * 1024];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Collects all bytes first and decodes once at the end, so a multi-byte character split
		// across two reads is still decoded whole. Uses the default charset.
		while ((read = is.read(buff)) > 0) {
			baos.write(buff, 0, read);
		}
		return new String(baos.toByteArray());
	}

	/**
	 * read.
	 * 
	 * @param reader reader
	 * @return string
	 * @throws IOException IOException */
	public static String read(Reader reader) throws IOException {
		StringBuilder result = new StringBuilder();
		BufferedReader br = new BufferedReader(reader);
		String read = null;
		while ((read = br.readLine()) != null) {
			// Every line, including the last, is ended with '\r' whatever terminator it had.
			result.append(read).append('\r');
		}
		return result.toString();
	}

	/**
	 * clone.
	 * 
	 * @param <T>
	 *            대상 T
	 * @param from 대상
	 * @return clone
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T clone(T from) {
		// Deep copy by a serialization round trip, so the whole object graph must be Serializable.
		// Any failure is logged and null is returned.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);

			oos.writeObject(from);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);

			T to = (T)ois.readObject();
			return to;
		} catch (IOException e) {
			logger.warn("exception occured", e);
		} catch (ClassNotFoundException e) {
			logger.warn("exception occured", e);
		}
		return null;
	}

	/**
	 * 특정 문자로 length만큼 채운다.<br>
	 * @param string string
	 * @param fillWith fillWith
	 * @param length length
	 * @param position Left 0  Right 1
	 * @return data
	 */
	public static byte[] fixLength(String string, byte fillWith, int length, int position){
		return fixLength(string.getBytes(), fillWith, length, position);
	}
	
	/**
	 * 특정 문자로 채운다. Length가 맞춰진next array를 리턴한다.<br>
	 * @param data data
	 * @param fillWith fillWith
	 * @param length length
	 * @param position Left 0  Right 1
	 * @return data
	 */
	public static byte[] fixLength(byte[] data, byte fillWith, int length, int position) {
		ByteArrayBuilder builder = new ByteArrayBuilder(length);
		builder.append(data);
		builder.fill(fillWith, length, position);
		return builder.toByteArray();
	}

	/**
	 * 파일을 읽어들인다.
	 * 
	 * @param path 파일 경로
	 * @return data
	 * @throws IOException Path관련 에러 IOException
	 */
	public static byte[] load(String path) throws IOException {
		return load(new File(path));
	}

	/**
	 * 파일을 읽어들인다.<br/>
	 * 
	 * @param file 파일
	 * @return bytes
	 * @throws IOException Path관련 에러 IOException
	 */
	private static byte[] load(File file) throws IOException {
		try (FileInputStream fis = new FileInputStream(file)) {
			return loadAll(fis);
		}
	}

	/**
	 * 모든 데이터를 읽는다.<br>
	 * @param inputStream inputStream
	 * @return bytes*/
	private static byte[] loadAll(InputStream inputStream) throws IOException {
		byte[] buff = new byte[8 * 1024];
		BufferedInputStream bis = null;
		// Reuses a stream that is already buffered instead of wrapping it twice.
		if (inputStream instanceof BufferedInputStream) {
			bis = (BufferedInputStream) inputStream;
		} else {
			bis = new BufferedInputStream(inputStream);
		}

		int read = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();


		while ((read = bis.read(buff)) > 0) {
			baos.write(buff, 0, read);
		}

		return baos.toByteArray();
	}

	/**
	 * int to byte array.
	 * 
	 * @param value int의 값
	 * @return bytes
	 */
	public static byte[] getBytes(int value) {
		// ByteBuffer is big-endian by default, matching toInt and toLong: getBytes(258) gives
		// {0,0,1,2}.
		return ByteBuffer.allocate(Integer.BYTES).putInt(value).array();
	}

	/**
	 * short to byte array.
	 * 
	 * @param value short의 값
	 * @return bytes
	 */
	public static byte[] getBytes(short value) {
		return ByteBuffer.allocate(Short.BYTES).putShort(value).array();
	}

	/**
	 * long to byte array.
	 * 
	 * @param value long의 값
	 * @return bytes
	 */
	public static byte[] getBytes(long value) {
		return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
	}

	/**
	 * float to byte array.
	 * 
	 * @param value float의 값
	 * @return bytes
	 */
	public static byte[] getBytes(float value) {
		return ByteBuffer.allocate(Float.BYTES).putFloat(value).array();
	}

	/**
	 * double to byte array.
	 * 
	 * @param value double의 값
	 * @return bytes
	 */
	public static byte[] getBytes(double value) {
		return ByteBuffer.allocate(Double.BYTES).putDouble(value).array();
	}

	/**
	 * char to byte array.
	 * 
	 * @param value char 값
	 * @return bytes
	 */
	public static byte[] getBytes(char value) {
		return ByteBuffer.allocate(Character.BYTES).putChar(value).array();
	}
	
	/**
	 * 확장자 제거.<br/>
	 * 
	 * @param file 파일
	 * @param includeAbsolutePath 절대패스 적용 여부
	 * @return string
	 */
	public static String removeExtention(File file, boolean includeAbsolutePath){
		return removeExtention(includeAbsolutePath ? file.getAbsolutePath() : file.getName());
	}

	/**
	 * 확장자 제거<br>.
	 * 
	 * @param fileName 파일명
	 * @return string
	 */
	private static String removeExtention(String fileName) {
		// Cuts at the last dot only: "a.tar.gz" gives "a.tar", "noext" and "/a.b/noext" are
		// unchanged, and ".bashrc" gives "".
		int lastIndex = fileName.lastIndexOf(".");
		if (lastIndex < 0 || lastIndex < fileName.lastIndexOf(File.separatorChar)) {
			return fileName;
		}
		fileName = fileName.substring(0, lastIndex);
		return fileName;
	}

	/**
	 * 파일명을 기준으로 Object를 serialization한다.<br/>
	 * 내부적으로 serializeIntoFile(File, Object);를 활용한다.
	 * 
	 * @param fileName 파일명
	 * @param obj obj
	 * @throws IOException IOException*/
	public static void serializeIntoFile(String fileName, Object obj) throws IOException {
		if (fileName == null)
			return;
		File file = new File(fileName).getAbsoluteFile();
		logger.debug("File : {}", file.getAbsolutePath());
		serializeIntoFile(file, obj);
	}

	/**
	 * 파일에 serialization한다.
	 * 
	 * @param file file
	 * @param obj obj
	 * @throws IOException IOException*/
	public static void serializeIntoFile(File file, Object obj) throws IOException {
		if (file == null)
			return;
		logger.debug("Parent file : {}", file.getParentFile());
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			// Parent directories are created before the stream opens, since FileOutputStream does
			// not create them.
			file.getParentFile().mkdirs();
		}
		ObjectOutputStream oos = null;
		try {
			// false means truncate: an existing file is overwritten, not appended to.
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file, false)));
			oos.writeObject(obj);
			oos.flush();
		} catch (FileNotFoundException e) {
			logger.warn("exception occured", e);
			throw e;
		} catch (IOException e) {
			logger.warn("exception occured", e);
			throw e;
		} finally {
			// Closing in finally releases the file handle on failure paths too.
			if (oos != null) {
				oos.close();
			}
		}
	}

	/**
	 * 파일로 부터 객체를 복원한다.<br>
	 * @param fileName fileName
	 * @return obj
	 * @throws ClassNotFoundException ClassNotFoundException
	 * @throws IOException IOException
	 */
	public static Object deserializeFromFile(String fileName) throws ClassNotFoundException, IOException {
		return deserializeFromFile(fileName, false);
	}

	/**
	 * 파일로 부터 객체를 복원한다.<br>
	 * @param fileName fileName
	 * @param deleteAfterReading deleteAfterReading
	 * @return obj
	 * @throws ClassNotFoundException ClassNotFoundException
	 * @throws IOException IOException
	 */
	public static Object deserializeFromFile(String fileName, boolean deleteAfterReading)
			throws ClassNotFoundException, IOException {
		if (fileName == null)
			return null;
		File file = new File(fileName).getAbsoluteFile();
		return deserializeFromFile(file, deleteAfterReading);
	}

	/**
	 * 파일로 부터 객체를 복원한다.<br>
	 * @param file file
	 * @return obj
	 * @throws ClassNotFoundException ClassNotFoundException
	 * @throws IOException IOException
	 */
	public static Object deserializeFromFile(File file) throws ClassNotFoundException, IOException {
		return deserializeFromFile(file, false);
	}

	/**
	 * 파일로 부터 객체를 복원한다.<br>
	 * @param file file
	 * @param deleteAfterReading deleteAfterReading
	 * @return obj
	 * @throws ClassNotFoundException ClassNotFoundException
	 * @throws IOException IOException
	 */
	public static Object deserializeFromFile(File file, boolean deleteAfterReading)
			throws ClassNotFoundException, IOException {
		if (file == null)
			return null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(new BufferedInputStream(fis));


			Object result = ois.readObject();

			// The file is deleted only after readObject succeeds. On any exception it is left in
			// place.
			if (deleteAfterReading)
				file.delete();

			return result;
		} catch (IOException e) {
			throw e;
		} finally {
			if (ois != null) {
				ois.close();
			} else if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * InetSocketAddress에 종속적인 SocketAddress를 InetSocketAddress로 변환해서 돌려준다.<br>
	 * Socket 의 getRemoteSocketAddress() -> InetSocketAddress
	 * Socket 의 getLocalSocketAddress() -> InetSocketAddress <br>
	 * 
	 * @param address 주소
	 * @return sock addr
	 */
	public static InetSocketAddress toInetSocketAddress(SocketAddress address) {
		String addr = address.toString().replaceAll("^[^/]*/", "");
		String[] split = addr.split("\\:");
		if (split != null && split.length >= 2) {
			String hostName = split[0];
			if ("localhost".equalsIgnoreCase(hostName)) {
				// Replacing the name with the loopback literal builds the address from a literal
				// instead of a name lookup.
				hostName = "127.0.0.1";
			}
			int port = Integer.parseInt(split[1]);
			InetSocketAddress sockAddr = new InetSocketAddress(hostName, port);
			return sockAddr;
		} else {
			return null;
		}
	}

	/**
	 * 데이터를 읽어서 String.<br/>
	 * 
	 * @param contents contents
	 * @return string
	 */
	public static String intoString(Reader contents) {
		StringBuilder result = new StringBuilder();
		BufferedReader br = null;
		try {
			if (contents instanceof BufferedReader) {
				br = (BufferedReader) contents;
			} else {
				br = new BufferedReader(contents);
			}
			int read = -1;
			char[] cbuf = new char[8 * 1024];
			// Reads raw chars with no line handling, so terminators are kept as they are. The
			// caller's reader is closed in finally, and null is returned after a read error.
			while ((read = br.read(cbuf)) > 0) {
				result.append(cbuf, 0, read);
			}
			return result.toString();
		} catch (IOException e) {
			logger.warn("exception occured", e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					logger.warn("exception occured", e);
				}
			}
		}

		return null;
	}

	/**
	 * 데이터를 읽어서 String.<br/>
	 * 
	 * @param contents contents
	 * @return string
	 */
	public static String intoString(InputStream contents) {
		BufferedInputStream bis = null;
		byte[] buff = new byte[8 * 1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int read = -1;
		try {
			if (contents instanceof BufferedInputStream) {
				bis = (BufferedInputStream) contents;
			} else {
				bis = new BufferedInputStream(contents);
			}
			while ((read = bis.read(buff)) > 0) {
				baos.write(buff, 0, read);
			}
			// Always decodes as UTF-8, unlike read(InputStream), which uses the platform default.
			// The given stream is closed in finally.
			return baos.toString("utf-8");
		} catch (IOException e) {
			logger.warn("exception occured", e);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					logger.warn("exception occured", e);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					logger.warn("exception occured", e);
				}
			}
		}

		return null;
	}
	

	/**
	 * 무지성으로 입출력 스트림 연결.
	 * 
	 * @param is is
	 * @param os os
	 * @throws IOException IOException
	 */
	public static void link(InputStream is,OutputStream os) throws IOException{
		// Neither stream is closed here; flush happens once, after the copy.
		if(Some.isNull(is,os)) throw new InvalidArgumentException("입,출력 연결에 실패하였습니다.","Both InputStream, OutputStream parameter should not be null. InputStream : "+is+" OutputStream : "+os);
		int len = -1;
		byte[] buff = new byte[8*1024];
		while((len=is.read(buff))>0){
			os.write(buff, 0, len);
		}
		os.flush();
	}
}
