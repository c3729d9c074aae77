/*
 * Signature data contract: import from a string map, plus chaining setters and plain getters for
 * the signature and the hash.
 */
package com.seldavex.common.integration.sign;

import java.util.Map;

public interface SignatureProperties<T extends SignatureProperties> {
	void importProperties(Map<String, String> props);
	T signature(String signature);
	String getSignature();
	T hash(String hash);
	String getHash();
}
