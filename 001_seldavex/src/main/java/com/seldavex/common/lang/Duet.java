/*
 * Holds a mutable pair of two values that can be serialized and used as a hash key. equals
 * compares both parts through All.equals, and hashCode folds both parts together with
 * Objects.hashCode. The setters change both results, so a Duet stored in a hash collection must
 * not be mutated.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.All;

import java.io.Serializable;
import java.util.Objects;

public class Duet<FIRST, SECOND> implements Serializable {

	private static final long serialVersionUID = 1L;

	FIRST first;

	SECOND second;

	public Duet(FIRST first, SECOND second) {
		super();
		this.first = first;
		this.second = second;
	}

	public Duet() {
		super();
	}

	public static <F, S> Duet<F, S> create() {
		return new Duet<>();
	}

	public static <F, S> Duet<F, S> of(F first, S second) {
		return new Duet<>(first, second);
	}
	
	public FIRST getFirst() {
		return first;
	}

	public void setFirst(FIRST first) {
		this.first = first;
	}

	public SECOND getSecond() {
		return second;
	}

	public void setSecond(SECOND second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object comparee) {
		if (comparee == null) {
			return false;
		}

		// Accepts any Duet, including subclasses, whatever its type arguments.
		if (!(comparee instanceof Duet)) {
			return false;
		}

		Duet another = (Duet) comparee;
		return All.equals(getFirst(), another.getFirst()) && All.equals(getSecond(), another.getSecond());
	}

	@Override
	public int hashCode() {
		// Null parts hash as 0; parts with hash codes 2 and 5 give 31 * 2 + 5 = 67.
		return 31 * Objects.hashCode(getFirst()) + Objects.hashCode(getSecond());
	}

	@Override
	public String toString() {
		// Null parts print as the text null instead of throwing.
		return "First : " + (first == null ? "null" : first.toString()) + ", Second : "
				+ (second == null ? "null" : second.toString());
	}
}
