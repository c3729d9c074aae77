/*
 * Mutable pair of two values with chainable setters; equality and hashing use both slots in order,
 * so Duet.of(a, b) and Duet.of(b, a) are in general unequal.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.All;

import java.io.Serializable;
import java.util.Objects;

/***
 * pair of two objects.
 * 
 *
 * @param <FIRST>
 * @param <SECOND>
 */
public class Duet <FIRST, SECOND> implements Serializable{

	private static final long serialVersionUID = 1L;

	FIRST first;

	SECOND second;

	public Duet(FIRST first, SECOND second) {
		this.first = first;
		this.second = second;
	}

	public Duet() {}

	/***
	 * create a instance of Duet
	 * 
	 * @return instance; never null.
	 */
	public static <F, S> Duet<F, S> create() { return new Duet<F, S>(); }

	public static <F, S> Duet<F, S> of(F first, S second) {
		return new Duet<F, S>(first, second);
	}

	public Duet<FIRST, SECOND> first(FIRST first) {
		setFirst(first);
		return this;
	}

	public FIRST getFirst() {
		return first;
	}

	public void setFirst(FIRST first) {
		this.first = first;
	}

	public Duet<FIRST, SECOND> second(SECOND second) {
		setSecond(second);
		return this;
	}

	public SECOND getSecond() {
		return second;
	}

	public void setSecond(SECOND second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object comparee) {
		// Only the raw Duet type is checked, since type arguments are erased, so pairs declared
		// with different types but equal members compare equal.
		if (comparee == null || !(comparee instanceof Duet)) { return false; }

		Duet another = (Duet) comparee;

		return All.equals(getFirst(), another.getFirst())
				&& All.equals(getSecond(), another.getSecond());
	}

	@Override
	public int hashCode() {
		// Objects.hashCode maps null to 0, so a pair of two nulls hashes to 0 and Duet.of(null, x)
		// hashes to x.hashCode().
		return 31 * Objects.hashCode(getFirst()) + Objects.hashCode(getSecond());
	}

	@Override
	public String toString() {
		return	"First : " + (first == null ? "null" : first.toString()) +
				", Second : " + (second == null ? "null" : second.toString());
	}

}
