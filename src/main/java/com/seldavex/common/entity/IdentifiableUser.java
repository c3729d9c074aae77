/*
 * Read-only view of a user's identity, authority type and credentials.
 */
package com.seldavex.common.entity;

public interface IdentifiableUser {
	
	String name();
	Authority type();
	String userId();
	String email();
	String password();
}
