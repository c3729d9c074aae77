/*
 * Contract for watching a target and passing its output to a callback once it is done; because it
 * is Closeable, it can be told to stop watching.
 */
package com.seldavex.common.async;

import com.seldavex.common.lang.Callback;

import java.io.Closeable;

public interface CompletionDetector<TARGET, OUTPUT> extends Closeable {
	void detect(TARGET target, final Callback<OUTPUT> callback);
}
