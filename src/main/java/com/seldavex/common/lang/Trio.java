/*
 * Holds three mutable, serializable values of independent types. toString puts each value on its
 * own line, labelled First, Second and Third, and writes null for a missing one. For example, a
 * trio of 1, "a" and null yields lines reading First : 1, Second : a and Third : null.
 */
package com.seldavex.common.lang;

import com.seldavex.common.SystemContext;

import java.io.Serializable;

public class Trio <FIRST, SECOND, THIRD> implements Serializable {
	private static final long serialVersionUID = 1L;
	THIRD third;
	SECOND second;
	FIRST first;
	
	public Trio () {}
	public Trio (FIRST first, SECOND second, THIRD third) {
		// Assigning the fields in reverse order has no effect, since each field is set
		// independently.
		this.third = third;
		this.second = second;
		this.first = first;
	}
	
	public THIRD getThird() {
		return third;
	}
	public void setThird(THIRD third) {
		this.third = third;
	}
	public SECOND getSecond() {
		return second;
	}
	public void setSecond(SECOND second) {
		this.second = second;
	}
	public FIRST getFirst() {
		return first;
	}
	public void setFirst(FIRST first) {
		this.first = first;
	}


	@Override
	public String toString () {
		StringBuilder result = new StringBuilder();
		FIRST first = getFirst();
		// The output starts with a line separator, so the string begins with an empty line.
		result.append(SystemContext.lineSeparator());
		result.append("First : ");
		if(first != null) {
			result.append(first.toString());
		} else {
			result.append("null");
		}

		SECOND second = getSecond();
		result.append(SystemContext.lineSeparator());
		result.append("Second : ");
		if(second != null) {
			result.append(second.toString());
		} else {
			result.append("null");
		}

		result.append(SystemContext.lineSeparator());
		THIRD third = getThird();
		result.append("Third : ");
		if(third != null) {
			result.append(third.toString());
		} else {
			result.append("null");
		}
		return result.toString();
	}
}
