/*
 * Callback contract receiving the observed object plus optional extra arguments.
 */
package com.seldavex.pdf.pg.util;

public interface Observable<T> {

	void update(T observable, Object... arg);
}
