/*
 * Converts T to encoded form P and back into a requested T subtype.
 */
package com.seldavex.pdf.pg.lang;

public interface PgSerializable<T, P> {
	public P serialize(T decoded);
	public <S extends T> S deserialize(P encoded, Class<? extends S> type);
}
