/*
 * Deprecated single-method contract turning a source value into a target value.
 */
package com.seldavex.pdf.pg;

@Deprecated
public interface Convertable<S, T> {

    T convert(S source);

}
