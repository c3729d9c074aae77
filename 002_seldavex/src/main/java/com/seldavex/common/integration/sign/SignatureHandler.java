/*
 * Attaches a signature to a SIGNABLE using the given properties, returning a RESULT.
 */
package com.seldavex.common.integration.sign;

public interface SignatureHandler<RESULT, SIGNABLE, T extends SignatureProperties<?>> {

	RESULT appendSignature(SIGNABLE signable, T props);
}
