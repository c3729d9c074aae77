package com.seldavex.common.cipher;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.CipherException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.io.BinaryDecoders;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Holds an RSA private key, read from or written to PEM text ("-----BEGIN PRIVATE KEY-----").
 */
public class PrivateKeyHolder extends AbstractKeyHolder<PrivateKey> {
	static final String BEGIN = "-----BEGIN PRIVATE KEY-----";
	static final String END = "-----END PRIVATE KEY-----";

	public static PrivateKeyHolder of(File keyFile) {
		PrivateKeyHolder holder = new PrivateKeyHolder();
		holder.load(keyFile);
		return holder;
	}

	public static PrivateKeyHolder of(PrivateKey key) {
		PrivateKeyHolder holder = new PrivateKeyHolder();
		holder.setKey(key);
		return holder;
	}

	public static PrivateKeyHolder of(String keyFileContents) {
		PrivateKeyHolder holder = new PrivateKeyHolder();
		holder.load(keyFileContents);
		return holder;
	}

	@Override
	public PrivateKey load(String keyFileContents) {
		String base64 = keyFileContents.replace(BEGIN, "").replace(END, "").replaceAll("\\s", "");
		try {
			byte[] encoded = BinaryDecoders.create().base64().decode(base64.getBytes(StandardCharsets.ISO_8859_1));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
			setKey(key);
			return key;
		} catch (GeneralSecurityException e) {
			throw Tracer.of(e).message("Could not read the private key").error(new CipherException());
		}
	}

	@Override
	public String wrapPemContents(String base64Encoded) {
		return BEGIN + SystemContext.lineSeparator() + base64Encoded + END + SystemContext.lineSeparator();
	}
}
