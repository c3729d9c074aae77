package com.seldavex.common.env;

/**
 * Supplies the version text of one part of the running system.
 */
public interface VersionSuppliable {

	String supply();
}
