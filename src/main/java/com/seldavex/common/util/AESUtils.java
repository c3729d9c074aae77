/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, passing ciphertext as
 * Base64 strings through DigestUtils. The one-argument methods share a key and IV that
 * checkIfInitiated builds once, lazily, from the provider's key. The two-argument methods build
 * both from the caller's key string on each call and use no shared state. Failures inside the
 * cipher work are reported through Tracer and give a null result rather than an exception.
 */
package com.seldavex.common.util;

import com.seldavex.common.Constants;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.secure.DefaultSecretKeyProvider;
import com.seldavex.common.secure.SecretKeyProvider;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC helpers. Without an explicit key, the key comes from the bean named
 * "secretKeyProvider", or from {@link DefaultSecretKeyProvider} when no such bean exists.
 *
 * @see SecretKeyProvider
 */
public class AESUtils {

    /**
     * Used only to derive keySpec and paramSpec; the cipher calls use those two.
     */
    private static SecretKey secretKey = null;

    private static SecretKeySpec keySpec = null;

    private static IvParameterSpec paramSpec = null;

    /**
     * Guarded by the synchronized checkIfInitiated; once it is true, the specs are never rebuilt.
     */
    private static boolean initiated = false;

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * @desc encrypt plain text
     */
    public static String encrypt(String plain) {
        // Runs outside the try, so a failure while loading the key propagates instead of returning
        // null.
        checkIfInitiated();
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);
            byte[] plainBytes = plain.getBytes("UTF-8");
            byte[] encrypted = cipher.doFinal(plainBytes);
            return DigestUtils.encodeBase64String(encrypted, true);
        } catch (Exception e) {
            Tracer.of(e).message("Failed to encrypt the given text").fire();
            return null;
        }
    }

    /**
     * @desc encrypt plain text with the given key; the first 16 characters of the key serve as IV
     */
    public static String encrypt(String key, final String plain) {
        try {
            // The key string's bytes in the platform default charset become the AES key, so they
            // must be 16, 24 or 32 bytes long or init throws and null is returned. A key shorter
            // than 16 characters fails earlier, at substring.
            byte[] keyBytes = key.getBytes();
            final SecretKey disposableSecretKey = new SecretKeySpec(keyBytes, "AES");
            String disposableIV = key.substring(0, 16);

            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, disposableSecretKey, new IvParameterSpec(disposableIV.getBytes()));
            byte[] plainBytes = plain.getBytes("UTF-8");
            byte[] encrypted = cipher.doFinal(plainBytes);
            return DigestUtils.encodeBase64String(encrypted, true);
        } catch (Exception e) {
            Tracer.of(e).message("Failed to encrypt the given text").fire();
            return null;
        }
    }

    /**
     * @desc decrypt encrypted text
     */
    public static String decrypt(String encrypted) {
        checkIfInitiated();
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
            byte[] encryptedBytes = DigestUtils.decodeBase64(encrypted);
            // Ciphertext that fails to decrypt or unpad under this key ends in the catch and
            // yields null.
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            Tracer.of(e).message("Failed to decrypt the given text").snapshot("encrypted-text", encrypted).fire();
            return null;
        }
    }

    /**
     * @desc decrypt encrypted text with the given key
     */
    public static String decrypt(String key, String encrypted) {
        try {
            byte[] keyBytes = key.getBytes();
            final SecretKey disposableSecretKey = new SecretKeySpec(keyBytes, "AES");
            String disposableIV = key.substring(0, 16);

            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, disposableSecretKey, new IvParameterSpec(disposableIV.getBytes()));
            byte[] encryptedBytes = DigestUtils.decodeBase64(encrypted);
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            Tracer.of(e).message("Failed to decrypt the given text").snapshot("encrypted-text", encrypted).fire();
            return null;
        }
    }

    private static synchronized void checkIfInitiated() {
        if(!initiated) {
            SecretKeyProvider provider = null;
            try {
                // Any exception from the bean lookup, such as a missing bean, falls back to the
                // default provider below, and so does a null result.
                provider = Beans.bean("secretKeyProvider", SecretKeyProvider.class);
            } catch (Exception e) {
                Constants.log().warn("DefaultSecretKeyProvider used. No bean named \"secretKeyProvider\" found.");
            }

            if(provider == null) provider = new DefaultSecretKeyProvider();

            // An exception here leaves initiated false, so the next call tries again.
            secretKey = provider.secretKey();
            byte[] secretKeyDecoded = secretKey.getEncoded();
            // the first 16 bytes serve as both key and IV
            byte[] bytes = Arrays.copyOfRange(secretKeyDecoded, 0, 16);
            // Cutting the key to 16 bytes fixes AES-128 whatever the provider's key length, so a
            // 32-byte key uses only its first half.
            keySpec = new SecretKeySpec(bytes, "AES");
            paramSpec = new IvParameterSpec(bytes);
            initiated = true;
        }
    }

}
