/*
 * A do-nothing Tracer held in one shared instance: fire calls are ignored, message and snapshot
 * return the same object so call chains keep working, and lookups return null instead of stored
 * snapshots.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;

import java.util.Map;

public final class VoidFirer extends Tracer<VoidFirer>{
	public static VoidFirer VOID_FIRER = new VoidFirer();

	private VoidFirer() {
	}

	@Override
	public void fire() {
		// Nothing!
	}

	@Override
	public void fire(Throwable t) {
		// Nothing!
	}

	@Override
	public VoidFirer message(String message) {
		return this;
	}

	@Override
	public VoidFirer snapshot(Object key, Object value) {
		return this;
	}

	@Override
	public Object findSnapshot(Object key) {
		return null;
	}

	@Override
	public Map<Object, Object> snapshots() {
		return null;
	}

}
