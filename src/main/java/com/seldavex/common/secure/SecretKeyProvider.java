/*
 * Supplies the key EncryptedJwt saves when its key file is missing.
 */
package com.seldavex.common.secure;

import javax.crypto.SecretKey;

public interface SecretKeyProvider {

	SecretKey secretKey();
}
