/*
 * Command-line tool that makes a secret key with KeyGenerator and writes its raw bytes to a file,
 * the form EncryptedJwt reads from its key file. The arguments are algorithm, key size and path,
 * each optional.
 */
package com.seldavex.common.secure;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyCreater {

	private static final Logger LOG = LoggerFactory.getLogger(KeyCreater.class);

	public static void main(String... cmdargs) throws NoSuchAlgorithmException, IOException {
		// Each position not given takes its default below.
		String[] args = Arrays.copyOf(cmdargs, 3);

		String algorithm = (args[0] == null) ? "AES" : args[0];
		// 128 192 256
		int keySize = (args[1] == null) ? 256 : Integer.parseInt(args[1]);
		String keyPath = (args[2] == null) ? "./streamdocs.sk" : args[2];

		KeyCreater keyCreater = new KeyCreater();
		keyCreater.generateKey(algorithm, keySize, keyPath);
	}

	public void generateKey(String algorithm, int keySize, String keyPath) throws NoSuchAlgorithmException, IOException {
		File keyFile = new File(keyPath);

		LOG.debug("Key File Will be created at {}", keyFile.getAbsolutePath());

		// 비밀키 생성
		KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
		// A size the algorithm does not support fails here. The default of AES with 256 bits gives
		// the 32 bytes EncryptedJwt needs for both HS256 and A128CBC-HS256.
		keyGen.init(keySize);
		SecretKey secretKey = keyGen.generateKey();

		// An existing file at the path is overwritten.
		FileUtils.writeByteArrayToFile(keyFile, secretKey.getEncoded());
	}

}
