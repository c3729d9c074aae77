package com.seldavex.common.async;

/**
 * Non-blocking kind of executable code for Future object.
 * The implementations of this interface always has special ways to detect the completion of its execution.<br>
 * So basic {@link Subsequence} interface just provides methods for the logic just executes and returns its target.
 * And this does not provide any special methods for the logic to be executed and respond result to callback
 * under specified conditions.
 *
 * @param <INPUT>
 * @param <OUTPUT>
 * @param <TARGET>
 * @param <PREV_OUTPUT>
 * 
 * @see CompletionDetector
 */
public interface NonBlockingSubsequence<INPUT, OUTPUT, TARGET, PREV_OUTPUT> extends Subsequence<INPUT, TARGET, PREV_OUTPUT> {

}
