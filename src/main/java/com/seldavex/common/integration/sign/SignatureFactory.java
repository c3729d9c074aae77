/*
 * Groups the signing parts that share one signable type and one properties type: properties,
 * handler and verifier.
 */
package com.seldavex.common.integration.sign;

public interface SignatureFactory<SIGNABLE, T extends SignatureProperties<?>> {
	T signatureProperties();
	SignatureHandler<SIGNABLE, T> signatureHandler();
	SignatureVerifier<SIGNABLE, T> signatureVerifier();
}
