/*
 * Supplies the property decryptor by returning whatever Aes.create() yields, on every call to
 * provide().
 */
package com.seldavex.common.support.env;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.env.PropertyDecryptProvideable;
import com.seldavex.common.env.PropertyDecryptable;

public class PropertyDecryptProvider implements PropertyDecryptProvideable {

	@Override
	public PropertyDecryptable provide() {
		return Aes.create();
	}

}
