/*
 * Checks a signature against its source and may throw SecurityException.
 */
package com.seldavex.common.integration.sign;

public interface SignatureVerifier<SIGNABLE, T extends SignatureProperties<?>> {
	public VerificationStatus verify(SIGNABLE source, T signatureProperties) throws SecurityException;
}
