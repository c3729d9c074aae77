/*
 * Mutable, Serializable pair of two values; equality and hash depend on both members.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.All;

import java.io.Serializable;

public class Duet<FIRST, SECOND> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	FIRST first;
	SECOND second;
	
	public Duet(FIRST first, SECOND second) {
		super();
		this.first = first;
		this.second = second;
	}
	
	public static <F, S> Duet<F, S> create(F first, S second) {
		return new Duet<F, S>(first, second);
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
	
	/**
	 * Compares members through All.equals and ignores type parameters, so any two Duets with
	 * matching members are equal.
	 */
	@Override
	public boolean equals(Object comparee) {
		if (comparee != null && comparee instanceof Duet) {
			@SuppressWarnings("rawtypes")
			Duet another = (Duet) comparee;
			return All.equals(this.getFirst(), another.getFirst()) && All.equals(this.getSecond(), another.getSecond());
		} else {
			return false;
		}
	}
	
	/**
	 * Combines the hashes as 31 * h(first) + h(second), with null counting as 0; for example,
	 * hashes 1 and 2 give 33. The setters change this value, so don't mutate a Duet while it is
	 * used as a hash key.
	 */
	@Override
	public int hashCode() {
		int result = (first == null ? 0 : first.hashCode());
		return 31 * result + (second == null ? 0 : second.hashCode());
	}
	
	@Override
	public String toString() {
		return "First : " + (first == null ? "null" : first.toString()) + 
				", Second : " + (second == null ? "null" : second.toString());
	}
}
