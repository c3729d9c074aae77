/*
 * Plain holder of a signer id, a signature and a hash, filled by the constructor, setters, a
 * string map, or the chaining signature and hash methods.
 */
package com.seldavex.common.integration.sign;

import java.util.Map;

public class BasicSignatureProperties implements SignatureProperties<BasicSignatureProperties> {

	/**
	 * 서명(WAS)한 Entity Id (dn(Eccube) 또는 subject(Server))
	 */
	String signerId;

	/**
	 * 공인서명의 서명 데이터
	 */
	String signature;

	/**
	 * 원문의 해시값
	 */
	String hash;
	
	/**
	 * 
	 * @param signerId Signer ID
	 * @param signature 서명데이터
	 * @param hash 원문 해시
	 */
	public BasicSignatureProperties(String signerId, String signature, String hash) {
		this.signerId = signerId;
		this.signature = signature;
		this.hash = hash;
	}
	
	/**
	 * Leaves all three fields null until they are set.
	 */
	public BasicSignatureProperties() {
	}

	public String getSignerId() {
		return this.signerId;
	}

	public void setSignerId(String signerId) {
		this.signerId = signerId;
	}

	@Override
	public String getSignature() {
		return this.signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public String getHash() {
		return this.hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
	
	@Override
	public void importProperties(Map<String, String> props) {
		// Reads the keys "signer-id", "signature" and "hash" and overwrites every field, so a key
		// the map lacks sets that field to null for standard maps.
		this.signerId = props.get("signer-id");
		this.signature = props.get("signature");
		this.hash = props.get("hash");
	}

	/**
	 * Unlike the setter, returns this so calls can be chained, as in signature(s).hash(h).
	 */
	@Override
	public BasicSignatureProperties signature(String signature) {
		this.signature = signature;
		return this;
	}
	
	@Override
	public BasicSignatureProperties hash(String hash) {
		this.hash = hash;
		return this;
	}
}
