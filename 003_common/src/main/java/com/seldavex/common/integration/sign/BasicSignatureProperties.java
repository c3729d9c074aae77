/*
 * Holds a signer id, a signature and a hash as string properties under the keys signer.id,
 * signature and hash, read and written through the inherited property methods. It can start empty,
 * be filled from a map or be given the three values directly. The signature and hash setters also
 * have chaining forms that return this object.
 */
package com.seldavex.common.integration.sign;

import com.seldavex.common.util.collection.PrimitiveProperties;

import java.util.Map;

public class BasicSignatureProperties extends PrimitiveProperties implements SignatureProperties<BasicSignatureProperties> {
	private static final long serialVersionUID = 1L;
	
	public BasicSignatureProperties(Map<String, String> props) {
		importProperties(props);
	}
	
	/**
	 * Sets the three values in turn, so each one is stored under its own key.
	 */
	public BasicSignatureProperties(String signerId, String signature, String hash) {
		setSignerId(signerId);
		setSignature(signature);
		setHash(hash);
	}
	
	public BasicSignatureProperties() {
		super();
	}

	public String getSignerId() {
		return getProperty("signer.id");
	}
	
	public void setSignerId(String userId) {
		setProperty("signer.id", userId);
	}
	
	@Override
	public String getSignature() {
		return getProperty("signature");
	}
	
	public void setSignature(String signature) {
		setProperty("signature", signature);
	}
	
	@Override
	public String getHash() {
		return getProperty("hash");
	}
	
	public void setHash(String hash) {
		setProperty("hash", hash);
	}

	// signature property는 BasicSignatureProperties를 상속 받아 import 방법을 다르게 해야 한다.
	@Override 
	public void importProperties(Map<String, String> props) {
		// Copies every entry of props without filtering, so keys other than the three above are
		// imported too.
		putAll(props);
	}

	@Override
	public BasicSignatureProperties signature(String signature) {
		setSignature(signature);
		// Returns the same object so that calls such as signature(s).hash(h) can be chained.
		return this;
	}

	@Override
	public BasicSignatureProperties hash(String hash) {
		setHash(hash);
		return this;
	}
}
