/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding. The key is the given text hashed with Sha, then
 * padded or cut to the byte length of the chosen EncryptionLevel. The byte methods pass input
 * through an optional decoder, then the cipher, then an optional encoder, with base64 as the
 * default on the ciphertext side. The String methods add UTF-8 conversion and wrap failures in
 * CipherException, and main exposes both directions for command-line arguments.
 */
package com.seldavex.common.cipher;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.SystemContext;
import com.seldavex.common.cli.Arguments;
import com.seldavex.common.cli.ConsoleCommand;
import com.seldavex.common.env.PropertyDecryptable;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.CipherException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.FinalVariable;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.io.BinaryDecoder;
import com.seldavex.common.util.io.BinaryDecoders;
import com.seldavex.common.util.io.BinaryEncoder;
import com.seldavex.common.util.io.BinaryEncoders;
import com.seldavex.common.util.io.BinaryTranslator;
import com.seldavex.common.util.validation.NotNull;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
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

/**
 * Aes encryption and decryption.
 */
public class Aes implements PropertyDecryptable {

	final Logger logger = LoggerFactory.getLogger(Aes.class);
    /**
     * Holds the Sha hash of the supplied key text; after init it holds that hash padded or
     * truncated to keyByteLength characters.
     */
    private String key;
    private SecretKeySpec keySpec;
    /**
     * Derived from the key in init, so it is the same for every call with a given key; decrypt
     * depends on this to rebuild it without it being stored with the ciphertext.
     */
    IvParameterSpec iv;
    /**
     * Key size in bytes. The default of 16 gives AES-128, and level() replaces it before init
     * runs.
     */
    int keyByteLength = 16;

    /**
     * When null, encrypt falls back to base64 and decrypt to a bypass, so by default encrypted
     * output is base64 text and decrypted output is raw bytes.
     */
    BinaryEncoder encoder;

    /**
     * When null, encrypt uses a bypass and decrypt uses base64, mirroring the encoder defaults so
     * that decrypt accepts what encrypt produced.
     */
    BinaryDecoder decoder;
    
    /**
     * Creates AES object with key.
     * And set AES level as 128 bit.<br>
     * 
     * Important notice : This api hashes provided 'key'
     * before using it.
     * 
     * 
     * @param key
     * @see Sha#hashedMessage(String)
     */
    protected Aes(final String key) {
    	this(key, EncryptionLevel.BIT_LENGTH_128);
    }

    protected Aes() {
    	this(CommonApiSettings.aesKey());
    }

    protected Aes(final String key, final EncryptionLevel level) {
    	// level must run before init so that the key and spec are sized to the requested length.
    	// Any failure in init is rethrown as a CipherException, with the hashed key in its
    	// snapshot.
    	level(level);
    	this.key = Sha.create().hashedMessage(key);
        try {
			init();
		} catch (Throwable e) {
			throw Tracer.of(e)
			    	.snapshot("key", this.key)
			    	.message("Could not create SecretKeySpec for the encryption")
			    	.error(new CipherException());
		}
    }

    protected Aes(EncryptionLevel level) {
    	this(CommonApiSettings.aesKey(), level);
    }

    public static Aes create() {
    	return new Aes();
    }

    public static Aes of(String key) {
    	return new Aes(key);
    }

    public static Aes of(EncryptionLevel level) {
    	return new Aes(level);
    }

    public static Aes of(String key, EncryptionLevel level) {
    	return new Aes(key, level);
    }

    protected Aes level(EncryptionLevel level) {
    	final Double jvmVersion = SystemContext.jvmVersion();
        // On a JVM reporting version 1.6, levels above 128 bits are reported as an
        // InvalidArgumentException.
        if (jvmVersion == 1.6 && level.level() > EncryptionLevel.BIT_LENGTH_128.level()) {
            Tracer.create()
            	.snapshot("EncryptionLevel", level)
            	.snapshot("jvm-version", jvmVersion)
            	.message("Java 6 doesn't support aes " + level)
            	.fire(new InvalidArgumentException());
        }
    	// Stores the byte count; for example, BIT_LENGTH_256 gives 32.
    	keyByteLength = level.level();
        return this;
    }

    private void init() throws InvalidKeySpecException, NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] keyBuff;
        byte[] keyBytes = new byte[keyByteLength];
        // Example at 256 bits: the hashed key is padded or cut to 32 characters, those 32 UTF-8
        // bytes form the AES key, and the first 16 characters form the IV bytes.
        key = pad(key, keyByteLength);
        keyBuff = key.getBytes("UTF-8");
        iv = new IvParameterSpec(pad(key, 16).getBytes());
        logger.trace("keyBuff size : {}", keyBuff.length);
        // Copies exactly keyByteLength bytes, so the padded key must encode to at least that many
        // UTF-8 bytes.
        System.arraycopy(keyBuff, 0, keyBytes, 0, keyByteLength);
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
    }

    public Aes decoder(BinaryDecoder decoder) {
    	setDecoder(decoder);
    	return this;
    }

    public BinaryDecoder getDecoder() {
		return decoder;
	}

	public void setDecoder(BinaryDecoder decoder) {
		this.decoder = decoder;
	}

	public Aes encoder(BinaryEncoder encoder) {
    	setEncoder(encoder);
    	return this;
    }

    public BinaryTranslator getEncoder() {
		return encoder;
	}

	public void setEncoder(BinaryEncoder encoder) {
		this.encoder = encoder;
	}

    private BinaryDecoder assureEncryptionDecoder() {
    	return decoder == null ? BinaryDecoders.create().bypass() : decoder;
    }

    private BinaryEncoder assureDecryptionEncoder() {
    	return encoder == null ? BinaryEncoders.create().bypass() : encoder;
    }

    private BinaryEncoder assureEncryptionEncoder() {
    	return encoder == null ? BinaryEncoders.create().base64() : encoder;
    }

    private BinaryDecoder assureDecryptionDecoder() {
    	return decoder == null ? BinaryDecoders.create().base64() : decoder;
    }

    private String pad(String key, int len) {
        String padded = key;
        // Doubles the text until it is long enough, then cuts it to len. For example, "abc" with
        // len 8 becomes "abcabc", then "abcabcabcabc", and "abcabcab" is returned; text that is
        // already long enough is only truncated.
        if (padded.getBytes().length < len) {
        	while (padded.length() < len) {
        		padded = padded + padded;
        	}
        }
        final String result = padded.substring(0, len);
		logger.trace("Padded key length: {}, required len: {}", result.length(), len);
		return result;
    }

    public String encryptMessage(String message) {
    	try {
			// A failed key check and a cipher failure both end up wrapped in a new CipherException
			// that carries the plaintext snapshot.
			NotNull.of("key").value(key).snapshot("attempted-message", message)
				.onInvalid(CipherException.class)
				.messageOnInvalid("Could not find 'KEY' configuration for the aes encryption")
				.validate();
			return _encryptMessage(message);
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("message", message)
				.message("Could not create encryption for provided message")
				.error(new CipherException());
		}
    }

	protected String _encryptMessage(String message) {
		byte[] bytes = new byte[0];
		try {
			bytes = message.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw Tracer.of(e).snapshot("message", message).message("Aes encryption failed.").error(new CipherException());
		}
        // With the default base64 encoder the bytes are ASCII, so the platform-charset String
        // below is the ciphertext text.
        byte[] encrypted = encrypt(bytes);
        return new String(encrypted);
	}

    public byte[] encrypt(byte[] bytes) {
    	try {
			// The default bypass decoder leaves the plaintext bytes unchanged. A configured
			// decoder is also applied in decrypt, because one field serves both directions.
			bytes = assureEncryptionDecoder().decode(bytes);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
			byte[] encrypted = cipher.doFinal(bytes);
			return assureEncryptionEncoder().encode(encrypted);
		} catch (Throwable e) {
			throw Tracer.of(e).message("Aes encryption failed.").error(new CipherException());
		}
	}

	public String decryptMessage(String encrypted) {
    	try {
    		NotNull.of("key").value(key).snapshot("attempted-encryption", encrypted)
        			.onInvalid(CipherException.class)
        			.messageOnInvalid("Could not find 'KEY' configuration for the aes decryption")
        			.validate();

    		return _decryptMessage(encrypted);
		} catch (AncientRuntimeException e) {
			throw e;
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("attempted-encryption", encrypted)
				.message("Could not decrypt provided encryption")
				.error(new CipherException());
		}
    }

	protected String _decryptMessage(String encrypted) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException,
			IllegalBlockSizeException, BadPaddingException, InvalidParameterSpecException,
			InvalidAlgorithmParameterException {
		// The input bytes come from the platform charset, which suits base64 text, while the
		// decrypted bytes are read as UTF-8 to match _encryptMessage.
		byte[] bytes = encrypted.getBytes();
		byte[] decrypted = decrypt(bytes);
		return new String(decrypted, "UTF-8");
	}

	public byte[] decrypt(byte[] bytes) {
		try {
			// Default base64 decoding turns text produced by encrypt back into ciphertext, and the
			// default bypass encoder returns the plaintext bytes as they are.
			bytes = assureDecryptionDecoder().decode(bytes);
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
			byte[] result = cipher.doFinal(bytes);
			return assureDecryptionEncoder().encode(result);
		} catch (Throwable e) {
			throw Tracer.of(e).message("Could not decrypt provided encryption").error(new CipherException());
		}
	}

	public static void main(String[] args) {
		final String result = create().fromCommandLine(args);
		System.out.println(result);
	}

	public String fromCommandLine(String[] args) {
		ConsoleCommand command = buildConsoleCommand(args);
		final FinalVariable<String> result = new FinalVariable<String>();
		// Each handler turns every unnamed argument into a "message:result" line. For example, -e
		// a b yields two lines, "a:" followed by a's ciphertext and "b:" followed by b's
		// ciphertext.
		command.validate()
			.ifContains("e", new Handleable<Arguments>() {
				@Override
				public void handle(Arguments args) {
					final List<String> unnamedList = args.getUnnamedList();
					StringBuilder msg = new StringBuilder();
					for (String message : unnamedList) {
						final String encrypted = encryptMessage(message);
						msg.append(message).append(":").append(encrypted).append(SystemContext.lineSeparator());
					}
					// Removes the final line separator so the output does not end with one; this
					// is skipped when there were no arguments.
					if (msg.length() > 0) {
						msg.setLength(msg.length() - SystemContext.lineSeparator().length());
					}
					result.set(msg.toString());
				}
			}).ifContains("d", new Handleable<Arguments>() {
				@Override
				public void handle(Arguments args) {
					final List<String> unnamedList = args.getUnnamedList();
					StringBuilder msg = new StringBuilder();
					for (String message : unnamedList) {
						final String decrypted = decryptMessage(message);
						msg.append(message).append(":").append(decrypted).append(SystemContext.lineSeparator());
					}
					if (msg.length() > 0) {
						msg.setLength(msg.length() - SystemContext.lineSeparator().length());
					}
					result.set(msg.toString());
				}
			}).execute();

		return result.get();
	}

	private static ConsoleCommand buildConsoleCommand(String[] args) {
		return ConsoleCommand.of("Aes")
			.usage("java -cp common-api-xxx.jar com.seldavex.common.cipher.Aes [OPTION]...")
			.explanation("encrypt or decrypt for message with AES256 or AES512 algorithm")
			.example("java -cp common-api-xxx.jar com.seldavex.common.cipher.Aes -E mypassword anotherpassword thirdpassword")
			.example("java -cp common-api-xxx.jar com.seldavex.common.cipher.Aes -D YIwcHyyXKvJzu1MeDyy8ZA")
			.keywordDescription("Aes encryption and decryption")
			.keyword("e", "Encrypt message specified by following arguments", false, "encrypt")
			.keyword("d", "Decrypt message specified by following arguments", false, "decrypt")
			.footer("Aes is executable api to provide AES-256 encryption and decryption.")
			.mandatories("e", "d")
			.arguments(args);
	}
}
