package com.seldavex.common.env;

/**
 * Provides the {@link Environment} that {@link EnvironmentChooser} keeps for the running system.
 */
public interface EnvironmentProvider {

	Environment provide();
}
