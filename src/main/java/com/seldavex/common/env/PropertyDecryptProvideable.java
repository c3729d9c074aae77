package com.seldavex.common.env;

/**
 * Provides the {@link PropertyDecryptable} for encrypted setting values.
 */
public interface PropertyDecryptProvideable {

	PropertyDecryptable provide();
}
