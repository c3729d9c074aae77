/*
 * Declares something that fires, optionally with a child throwable, and takes a chainable message.
 */
package com.seldavex.common.err;

import com.seldavex.common.lang.SnapshotKeepable;

public interface Fireable extends SnapshotKeepable<Fireable> {
	public void fire();

	public void fire(Throwable child);

	public Fireable message(String message);
}
