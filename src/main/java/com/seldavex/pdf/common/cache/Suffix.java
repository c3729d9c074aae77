/*
 * Holds a non-empty, dot-joined label used as the suffix part of cache file names; each suffix()
 * call appends one more segment.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.common.err.EssentialInfoOmittedException;

import org.apache.commons.lang3.StringUtils;

public class Suffix implements Cloneable {
	String suffix;

	public Suffix(String suffix) {
		suffix(suffix);
	}

	public static Suffix create(String suffix) {
		return new Suffix(suffix);
	}

	public Suffix suffix(String suffix) {
		if (StringUtils.isEmpty(suffix))
			throw new EssentialInfoOmittedException("suffix 정보가 없습니다.", "suffix should not be null or empty");

		if (StringUtils.isEmpty(this.suffix)) {			
			this.suffix = suffix;
			return this;
		}

		// Later calls chain segments: create("a").suffix("b") prints as a.b. A null or empty
		// argument is rejected with EssentialInfoOmittedException.
		this.suffix = this.suffix + '.' + suffix;
		
		return this;
	}

	@Override
	public String toString() {
		return suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	/**
	 * Unlike suffix(), this setter replaces the value without the emptiness check.
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public Suffix clone() throws CloneNotSupportedException {
		// The only field is an immutable String, so a shallow copy is independent of the original.
		return (Suffix) super.clone();
	}
}
