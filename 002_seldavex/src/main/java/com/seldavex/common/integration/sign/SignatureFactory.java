/*
 * Hands out matching properties, a signing handler and a verifier, all bound to the same type
 * parameters.
 */
package com.seldavex.common.integration.sign;

public interface SignatureFactory<RESULT, SIGNABLE, T extends SignatureProperties<?>> {
	
	T signatureProperties();
	
	SignatureHandler<RESULT, SIGNABLE, T> signatureHandler();
	
	SignatureVerifier<RESULT, SIGNABLE, T> signatureVerifier();

}
