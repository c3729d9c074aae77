/*
 * Generic contract that turns input of type P into a result of type T.
 */
package com.seldavex.common.entity;

public interface Authenticator<T, P> {

	public T authenticate(P info);
}
