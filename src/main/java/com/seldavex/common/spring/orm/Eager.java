/*
 * Mutable holder for an eager flag; create() gives true, and of(boolean) gives any value.
 */
package com.seldavex.common.spring.orm;

public class Eager {

	private boolean eager;

	public Eager(boolean eager) {
		this.eager = eager;
	}
	
	public static Eager create() {
		return of(true);
	}

	public static Eager of(boolean eager) {
		return new Eager(eager);
	}

	public boolean isEager() {
		return eager;
	}

	public void setEager(boolean eager) {
		this.eager = eager;
	}

}
