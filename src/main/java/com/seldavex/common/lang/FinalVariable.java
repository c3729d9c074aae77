package com.seldavex.common.lang;

/**
 * A holder that a final local variable can point at, so anonymous classes and other threads can
 * set the value the enclosing code reads.
 */
public class FinalVariable<T> {
	volatile T value;

	public FinalVariable() {
	}

	public FinalVariable(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
