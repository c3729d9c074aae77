package com.seldavex.common.async;

/**
 * Executable code for Future object.
 *
 * @param <INPUT>
 * @param <OUTPUT>
 * @param <PREV_OUTPUT>
 */
public interface Subsequence<INPUT, OUTPUT, PREV_OUTPUT> {
	OUTPUT start(INPUT input, PREV_OUTPUT prevOutput);
}
