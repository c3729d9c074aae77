/*
 * Marker subtype of Subsequence that adds no methods, so code can tell blocking subsequences apart
 * by their type.
 */
package com.seldavex.common.async;

public interface BlockingSubsequence<INPUT, OUTPUT, PREV_OUTPUT> extends Subsequence<INPUT, OUTPUT, PREV_OUTPUT> {
	
}
