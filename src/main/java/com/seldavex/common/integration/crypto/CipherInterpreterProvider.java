/*
 * Supplies a cipher interpreter that uses this provider's properties type.
 */
package com.seldavex.common.integration.crypto;

import com.seldavex.common.integration.IntegrationProperties;

public interface CipherInterpreterProvider<T extends IntegrationProperties> {
	CipherInterpreter<T> cipherInterpreter();
}
