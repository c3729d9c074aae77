/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and accepting
 * Base64 text. The constructor hashes the given key, or the configured default key, into Sha's
 * Base64 SHA-256 digest. init() then turns the first 16 characters of that digest into both the
 * 128-bit key and the IV, so two instances built from the same key string produce and read the
 * same ciphertext. encrypt and decrypt validate the key, delegate to encryptMessage and
 * decryptMessage, and wrap most failures in CipherException. fromCommandLine and main expose both
 * operations to a console.
 */
package com.seldavex.common.cipher;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.SystemContext;
import com.seldavex.common.cli.Arguments;
import com.seldavex.common.cli.ConsoleCommand;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.CipherException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.FinalVariable;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.io.BinaryDecoders;
import com.seldavex.common.util.io.BinaryEncoders;
import com.seldavex.common.util.validation.NotNull;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Aes {
    final static Logger logger = LoggerFactory.getLogger(Aes.class);
    /**
     * Holds the Base64 SHA-256 digest of the supplied key, not the key itself; init() and both
     * NotNull checks read this value.
     */
    private final String key;
    /**
     * Set once by init() and read by both encryptMessage and decryptMessage, which must use the
     * same IV for a round trip to succeed.
     */
    IvParameterSpec iv;
    private SecretKeySpec keySpec;

    /**
     * Hashing runs outside the try block, so a failure in Sha reaches the caller as Sha's own
     * exception, while any error from init() is rethrown as a CipherException whose snapshot
     * carries the hashed key.
     */
    public Aes(String key) {
        this.key = Sha.create().hash(key);
        try {
            init();
        } catch (Throwable e) {
            throw Tracer.of(e).snapshot("key", this.key).message("Could not create SecretKeySpec for the encryption")
                    .error(new CipherException());
        }
    }

    public Aes() {
        this(CommonApiSettings.aesKey());
    }

    public static Aes create() {
        return new Aes();
    }

    public static Aes of(String key) {
        return new Aes(key);
    }

    /**
     * Derives the 128-bit AES key and the IV from the hashed key.
     */
    private void init() throws InvalidKeySpecException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // Sixteen bytes gives a 128-bit AES key and matches the 16-byte block size that CBC
        // requires for the IV.
        int bitwiseLength = 16;
        new SecureRandom();

        byte[] keyBytes = new byte[bitwiseLength];
        // A SHA-256 digest in Base64 is 44 characters, so pad() just cuts it to its first 16, and
        // keyBuff holds 16 ASCII bytes.
        String padded = pad(this.key, bitwiseLength);
        byte[] keyBuff = padded.getBytes("UTF-8");
        // init vector
        iv = new IvParameterSpec(pad(this.key, 16).getBytes("utf-8"));
        logger.trace("keyBuff size : {}", keyBuff.length);

        // Copies exactly 16 bytes; keyBuff always has at least that many because each of the 16
        // characters encodes to one or more UTF-8 bytes.
        System.arraycopy(keyBuff, 0, keyBytes, 0, bitwiseLength);

        // create keySpec
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        this.keySpec = keySpec;
    }

    /**
     * Repeats the key until it is at least {@code len} characters long, then cuts it to {@code len}.
     */
    private String pad(String key, int len) {
        // Only strings shorter than len are extended, by doubling: a 5-character key becomes 10,
        // then 20 characters, and is then cut to 16.
        String padded = key;
        if (padded.getBytes().length < len) {
            int repeat = (len / padded.length()) + 1;
            logger.trace("repeat : {}", repeat);
            for (; padded.length() < len; padded += padded) {
            }
        }
        String result = padded.substring(0, len);
        logger.trace("Padded key length: {}, required len: {}", result.length(), len);
        return result;
    }

    public String encrypt(String message) {
        try {
            // This check sits inside the try, so a failed key check is itself caught below and
            // wrapped in a further CipherException.
            NotNull.of("key").value(this.key).snapshot("attempted-message", message)
                    .onInvalid(CipherException.class)
                    .messageOnInvalid("Could not find 'KEY' configuration for the aes encryption")
                    .validate();
            return encryptMessage(message);
        } catch (Throwable e) {
            throw Tracer.of(e).snapshot("message", message).message("Could not create encryption for provided message")
                    .error(new CipherException());
        }
    }

    public String encryptMessage(String message)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException, InvalidParameterSpecException, InvalidAlgorithmParameterException {

        // A fresh Cipher per call keeps no cipher state on this instance; the transformation
        // string must match decryptMessage's exactly.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        cipher.getParameters();
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte UTF-8 message encrypts to 16 bytes
        // (24 Base64 characters) and a 16-byte message to 32 bytes.
        byte[] encrypted = cipher.doFinal(message.getBytes("UTF-8"));
        String base64Encrypted = new String(BinaryEncoders.create().base64().encode(encrypted));
        return base64Encrypted;
    }

    /**
     * Unlike encrypt, an AncientRuntimeException is rethrown unchanged; other failures, such as a
     * BadPaddingException from a different key or altered ciphertext, become a CipherException.
     */
    public String decrypt(String encrypted) {
        try {
            NotNull.of("key").value(this.key).snapshot("attempted-encryption", encrypted)
                    .onInvalid(CipherException.class)
                    .messageOnInvalid("Could not find 'KEY' configuration for the aes decryption")
                    .validate();
            return decryptMessage(encrypted);
        } catch (AncientRuntimeException e) {
            throw e;
        } catch (Throwable e) {
            throw Tracer.of(e).snapshot("attempted-encryption", encrypted).message("Could not decrypt provided encryption")
                    .error(new CipherException());
        }

    }

    private String decryptMessage(String encrypted)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, InvalidParameterSpecException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        // Reverses encryptMessage's steps: Base64 text back to bytes, then AES decryption, then
        // UTF-8 decoding.
        byte[] base64Decrypted = BinaryDecoders.create().base64().decode(encrypted.getBytes());
        return new String(cipher.doFinal(base64Decrypted), "UTF-8");
    }

    /**
     * Uses the default key from CommonApiSettings, so text encrypted here decrypts only with an
     * Aes built from that same key.
     */
    public static void main(String[] args) {
        final String result = create().fromCommandLine(args);
        System.out.println(result);
    }

    /* -- command line -- */
    public String fromCommandLine(String[] args) {
        ConsoleCommand command = buildConsoleCommand(args);
        // The anonymous handlers below can capture only effectively final locals, so they hand
        // their output back through this holder's set().
        FinalVariable<String> result = new FinalVariable<>();
        command
                .validate()
                .ifContains("e", new Handleable<Arguments>() {
                    @Override
                    public void handle(Arguments args) {
                        List<String> unnamedList = args.getUnnamedList();
                        StringBuilder msg = new StringBuilder();
                        // Each unnamed argument becomes one line of the form input:output. For
                        // example, arguments a and b give "a:" plus a's ciphertext, then "b:" plus
                        // b's ciphertext.
                        for (String message : unnamedList) {
                            String encrypted = encrypt(message);
                            msg.append(message).append(":").append(encrypted)
                                    .append(SystemContext.lineSeparator());
                        }
                        // Drops the separator after the last line; the length check stops an empty
                        // argument list from asking setLength for a negative length.
                        if (msg.length() > 0) {
                            msg.setLength(msg.length() - SystemContext.lineSeparator().length());
                        }
                        result.set(msg.toString());
                    }
                })
                .ifContains("d", new Handleable<Arguments>() {
                    @Override
                    public void handle(Arguments args) {
                        List<String> unnamedList = args.getUnnamedList();
                        StringBuilder msg = new StringBuilder();
                        for (String message : unnamedList) {
                            // Produces the same line format as the e handler, with the given
                            // ciphertext on the left and the recovered text on the right.
                            String encrypted = decrypt(message);
                            msg.append(message).append(":").append(encrypted)
                                    .append(SystemContext.lineSeparator());
                        }
                        if (msg.length() > 0) {
                            msg.setLength(msg.length() - SystemContext.lineSeparator().length());
                        }
                        result.set(msg.toString());
                    }
                })
                .execute();

        return result.get();
    }

    private static ConsoleCommand buildConsoleCommand(String[] args) {
        // fromCommandLine dispatches only on the keyword names e and d; the usage, explanation,
        // example and footer strings are help text only.
        return ConsoleCommand.of("Aes")
                .usage("java -cp common-api-xxx.jar com.seldavex.common.cipher.Aes [OPTION]...")
                .explanation("encrypt or decrypt for message with AES256 or AES512 algorithm")
                .example(
                        "java -cp common-api-xxx.jar com.seldavex.common.cipher.Aes -E mypassword anotherpassword thirdpassword")
                .example(
                        "java -cp common-api-xxx.jar com.seldavex.common.cipher.Aes -D YIwcHyyXKvJzu1MeDyy8ZA")
                .keywordDescription("Aes encryption and decryption")
                .keyword("e", "Encrypt message specified by following arguments",
                        false, "encrypt")
                .keyword("d", "Decrypt message specified by following arguments",
                        false, "decrypt")
                .footer("Aes is executable api to provide AES-256 encryption and decryption.")
                .mandatories("e", "d")
                .arguments(args)
                ;
    }

}
