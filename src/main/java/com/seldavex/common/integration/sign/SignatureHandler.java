package com.seldavex.common.integration.sign;

/**
 * SignatureHandler is an interface to sign some digital signable object
 * with the given signature properties.
 */
public interface SignatureHandler<SIGNABLE, T extends SignatureProperties<?>> {
	/**
	 * Signs signable with the given properties and reports the outcome as a SignatureStatus.
	 */
	SignatureStatus appendSignature(SIGNABLE signable, T properties);
}
