/*
 * Holds an object id as a string of digits; clone is shallow and shares the immutable String.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.err.EssentialInfoOmittedException;

import org.apache.commons.lang.StringUtils;

public class Oid implements Cloneable {

	String oid;

	public Oid(String oid) {
		// Empty, null or any text with a non-digit, such as "-1" or "1.5", throws
		// EssentialInfoOmittedException. setOid applies the same check, so both entry points keep
		// the id numeric.
		if ( StringUtils.isEmpty(oid) || !StringUtils.isNumeric(oid)) {
			throw new EssentialInfoOmittedException("오브젝트 정보가 없습니다.", "oid should not be null or empty");
		}

		this.oid = oid;
	}

	public static Oid create(String oid) {
		return new Oid(oid);
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		if ( StringUtils.isEmpty(oid) || !StringUtils.isNumeric(oid)) {
			throw new EssentialInfoOmittedException("오브젝트 정보가 없습니다.", "oid should not be null or empty");
		}

		this.oid = oid;
	}

	public String toString() {
		return oid;
	}

	@Override
	public Oid clone() throws CloneNotSupportedException {
		return (Oid)super.clone();
	}
}
