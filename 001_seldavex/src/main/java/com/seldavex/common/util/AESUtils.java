/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing ciphertext around
 * as Base64 text. Both public methods first call a synchronized lazy initializer. It gets a key
 * from the bean named secretKeyProvider, or from a default provider, and stores the key and IV in
 * static fields that every later call shares. On failure each method reports the exception through
 * Tracer and returns null.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.secure.DefaultSecretKeyProvider;
import com.seldavex.common.secure.SecretKeyProvider;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AESUtils {

	private static final Logger logger = LoggerFactory.getLogger(AESUtils.class);
	
	private static SecretKey secretKey = null;
	private static SecretKeySpec keySpec = null;
	private static IvParameterSpec paramSpec = null;
	/**
	 * Set only after keySpec and paramSpec are assigned, so later calls skip setup.
	 */
	private static boolean initiated = false;
	
	private final static String ALGORITHM = "AES/CBC/PKCS5Padding";

	public static String encrypt(String text) {
		checkIfInitiated();
		
		try {
			// A fresh Cipher per call, because Cipher instances keep state and are not safe to
			// share across threads.
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);

			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return DigestUtils.encodeBase64String(encrypted, true);
			
		} catch (Exception e) {
			Tracer.of(e)
			.message("Failed to encrypt the given text").fire();
		}
		return null;
	}
	
	public static String decrypt(String text) {
		checkIfInitiated();
		
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);

			// Text that is not valid Base64, or has bad padding, lands in the catch, which records
			// the input as a snapshot.
			byte[] plainText = cipher.doFinal(DigestUtils.decodeBase64(text));
			return new String(plainText, "UTF-8");
			
		} catch (Exception e) {
			Tracer.of(e)
			.message("Failed to decrypt the given text")
			.snapshot("encrypted-text", text).fire();
		}
		return null;
	}
	
	private static synchronized void checkIfInitiated() {
		if(initiated == false) {
			SecretKeyProvider provider = null;
			try {
				// A failed lookup is only logged, and the default provider is used instead.
				provider = Beans.bean("secretKeyProvider", SecretKeyProvider.class);
			} catch (Exception e) {
				logger.warn("DefaultSecretKeyProvider used. No bean named \"secretKeyProvider\" found.");
			}
			if(provider == null) {
				provider = new DefaultSecretKeyProvider();
			}
			
			secretKey = provider.secretKey();
			// the first 16 bytes of the key serve as both the AES key and the IV
			byte[] keyBytes = org.bouncycastle.pqc.math.linearalgebra.ByteUtils.subArray(secretKey.getEncoded(), 0, 16);
			
			// Sixteen bytes make this an AES-128 key.
			keySpec = new SecretKeySpec(keyBytes, "AES");
			paramSpec = new IvParameterSpec(keyBytes);
			initiated = true;
		}
	}
}
