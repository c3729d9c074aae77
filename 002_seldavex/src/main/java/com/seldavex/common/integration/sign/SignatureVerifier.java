/*
 * Checks a SIGNABLE against signature properties, returning a RESULT or throwing
 * SecurityException.
 */
package com.seldavex.common.integration.sign;

public interface SignatureVerifier<RESULT, SIGNABLE, T extends SignatureProperties<?>> {

	RESULT verify(SIGNABLE signable, T props) throws SecurityException;
}
