/*
 * Static helpers around Commons Codec `Base64` and `java.security.MessageDigest`: Base64 encoding
 * and decoding, a charset round trip, and digests rendered as lowercase hex. Stream and file
 * hashing first checks the algorithm against a fixed list, then reads every byte through a
 * `DigestInputStream` and converts the digest with `convertByteArrayToHex`. Most failures are
 * logged and reported as a null return rather than thrown.
 */
package com.seldavex.common.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Formatter;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DigestUtils {

	private static final Logger logger = LoggerFactory.getLogger(DigestUtils.class);

	private static final int HEX_FF = 0xFF;
	private static final int HEX_10 = 0x10;
	private static final int HEX = 16;

	private DigestUtils() {
	}

	/**
	 * Encodes `text` to bytes in `charsetName` and decodes them back with the same charset.
	 * Characters that charset cannot represent come back as its replacement character. An
	 * unsupported charset name logs and returns null.
	 */
	public static String encodeCharset(String text, String charsetName) {
		String result = "";
		try {
			result = new String(text.getBytes(charsetName), charsetName);
		} catch (UnsupportedEncodingException e) {
			logger.error("DigestUtils-encodeCharset ERROR: " + e.getMessage(), DigestUtils.class);
			return null;
		}
		return result;
	}

	public static String decodeCharset(String text, String charsetName) {
		return encodeCharset(text, charsetName);
	}

	/**
	 * Takes the UTF-8 Base64 text, replaces `/` with `|` and strips `=` padding; `+` is left as
	 * is.
	 */
	public static String encodeUrlSafeBase64(String baseName) {
		baseName = encodeBase64String(baseName).replaceAll("\\/", "|").replaceAll("=", "");
		return baseName;
	}

	public static String encodeBase64String(String text) {
		try {
			return Base64.encodeBase64String(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.warn("exception occured", e);
			return null;
		}
	}

	public static String encodeBase64String(byte[] binaryData) {
		return Base64.encodeBase64String(binaryData);
	}

	/**
	 * Unlike `encodeBase64String(String)`, this uses the platform default charset for the text
	 * bytes.
	 */
	public static byte[] encodeBase64ByteArray(String text) {
		return Base64.encodeBase64(text.getBytes());
	}

	public static byte[] encodeBase64ByteArray(byte[] binaryData) {
		return Base64.encodeBase64(binaryData);
	}

	/**
	 * Restores `%2B` and `%2F` to `+` and `/` before decoding, then reads the bytes as UTF-8.
	 */
	public static String decodeBase64String(String text) {
		text = text.replaceAll("%2B", "+");
		text = text.replaceAll("%2F", "/");

		try {
			return new String(Base64.decodeBase64(text), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.warn("exception occured", e);
			return null;
		}
	}

	public static String decodeBase64String(byte[] binaryData) {
		return new String(Base64.decodeBase64(binaryData));
	}

	public static byte[] decodeBase64ByteArray(String text) {
		return Base64.decodeBase64(text);
	}

	public static byte[] decodeBase64ByteArray(byte[] binaryData) {
		return Base64.decodeBase64(binaryData);
	}

	/**
	 * Does not call `validateAlgorithm`, so any algorithm `MessageDigest` knows is accepted; an
	 * unknown one logs and returns null. Each byte becomes two hex digits, with a leading 0 for
	 * values below 0x10 (0x0a → "0a").
	 */
	public static String encodePassword(String password, String algorithm) {
		byte[] unencodedPassword = password.getBytes();

		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (Exception e) {
			logger.error("DigestUtils-encodePassword ERROR: " + e.getMessage(), DigestUtils.class);
			return null;
		}

		md.reset();

		md.update(unencodedPassword);

		byte[] encodedPassword = md.digest();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < encodedPassword.length; i++) {
			if ((encodedPassword[i] & HEX_FF) < HEX_10) {
				sb.append("0");
			}

			sb.append(Long.toString(encodedPassword[i] & HEX_FF, HEX));
		}

		return sb.toString();
	}

	public static String getHashCode(String filePath, String algorithm) throws FileNotFoundException {
		return getHashCode(new File(filePath), algorithm);
	}

	/**
	 * The algorithm is checked before the file is opened. A missing file propagates as
	 * `FileNotFoundException`.
	 */
	public static String getHashCode(File file, String algorithm) throws FileNotFoundException {
		validateAlgorithm(algorithm);
		return getHashCode(new FileInputStream(file), algorithm);
	}

	public static String hash(String sourceToBeHashed, String algorithm) {
		return hash(sourceToBeHashed.getBytes(), algorithm);
	}

	public static String hash(byte[] binary, String algorithm) {
		return getHashCode(new ByteArrayInputStream(binary), algorithm);
	}

	/**
	 * `validateAlgorithm` runs outside the try, so an unsupported name throws instead of returning
	 * null. Reading until -1 feeds every byte into the digest. The `finally` block closes both
	 * wrappers, which also closes the caller's stream. Any read or lookup error logs and returns
	 * null.
	 */
	public static String getHashCode(InputStream sourceStream, String algorithm) {
		validateAlgorithm(algorithm);

		MessageDigest messageDigest = null;
		BufferedInputStream bis = null;
		DigestInputStream dis = null;

		try {
			messageDigest = MessageDigest.getInstance(algorithm);

			if (sourceStream instanceof BufferedInputStream) {
				bis = (BufferedInputStream) sourceStream;
			} else {
				bis = new BufferedInputStream(sourceStream);
			}

			dis = new DigestInputStream(bis, messageDigest);
			while (dis.read() != -1) {
			}

		} catch (Exception e) {
			logger.error("DigestUtils-getHashCode ERROR: " + e.getMessage(), DigestUtils.class);
			return null;
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(dis);
			org.apache.commons.io.IOUtils.closeQuietly(bis);
		}

		byte[] hash = messageDigest.digest();
		return convertByteArrayToHex(hash);
	}

	public static void validateAlgorithm(String algorithm) {
		// The whole name is matched case-insensitively: `sha-256` passes, while `SHA256` is
		// rejected. A null name throws `NullPointerException`.
		boolean isSupport = algorithm.toUpperCase().matches("SHA1|SHA-1|SHA-256|SHA-512|MD5");
		if (!isSupport)
			throw new UnsupportedOperationException(
					"Given Algorithm[" + algorithm + "] for message digest is not supported at this version of application");
	}

	private static String convertByteArrayToHex(byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash)
			formatter.format("%02x", b);
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	public static byte[] decodeBase64(String message) {
		byte[] utf8array = null;
		try {
			utf8array = Base64.decodeBase64(message);
		} catch (Exception e) {
			logger.warn("exception occured", e);
		}

		return utf8array;
	}

	/**
	 * Hashes one fixed local file with MD5 and logs the hex result at debug level.
	 */
	public static void main(String[] args) {
		try {
			logger.debug(getHashCode("c:/772013001002115_L11120130001271_20121000004522.pdf", "MD5"));
		} catch (FileNotFoundException e) {
			logger.warn("exception occured", e);
		}
	}

}
