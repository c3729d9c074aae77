/*
 * A Tracer whose overrides all do nothing: fire calls are ignored, message and snapshot return
 * this so chains keep working, and lookups return null. VOID_FIRER is one shared instance.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;

import java.util.Map;

public class VoidFirer extends Tracer {

	public static VoidFirer VOID_FIRER = new VoidFirer();

	@Override
	public void fire() {
	}

	@Override
	public void fire(Throwable t) {
	}

	@Override
	public Tracer message(String message) {
		return this;
	}

	@Override
	public Tracer snapshot(Object key, Object value) {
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
