/*
 * Holds encryption settings: a user password, an owner password and eight permission flags, each
 * with a getter and setter. Values are stored and returned exactly as given. The fields are
 * package-private, so code in the same package can also read them directly.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;

public class EncryptJobOption implements ExtraJobOption {
	/**
	 * Both passwords are kept as plain strings and may be null. The class does not check whether
	 * they are empty or differ from each other.
	 */
	String userPassword;
	String ownerPassword;
	/**
	 * The permission flags are nullable Boolean objects, so each one has three states: true, false
	 * or unset (null). Code that unboxes a flag into a boolean throws NullPointerException when
	 * the flag was never set, so readers must decide what an unset flag means.
	 */
	Boolean allowDegradedPrinting;
	Boolean allowModifyContents;
	Boolean allowCopy;
	Boolean allowModifyAnnotations;
	Boolean allowFillIn;
	Boolean allowScreenReaders;
	Boolean allowAssembly;
	Boolean allowPrinting;

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getOwnerPassword() {
		return ownerPassword;
	}

	public void setOwnerPassword(String ownerPassword) {
		this.ownerPassword = ownerPassword;
	}

	public Boolean getAllowDegradedPrinting() {
		return allowDegradedPrinting;
	}

	public void setAllowDegradedPrinting(Boolean allowDegradedPrinting) {
		this.allowDegradedPrinting = allowDegradedPrinting;
	}

	public Boolean getAllowModifyContents() {
		return allowModifyContents;
	}

	public void setAllowModifyContents(Boolean allowModifyContents) {
		this.allowModifyContents = allowModifyContents;
	}

	public Boolean getAllowCopy() {
		return allowCopy;
	}

	public void setAllowCopy(Boolean allowCopy) {
		this.allowCopy = allowCopy;
	}

	public Boolean getAllowModifyAnnotations() {
		return allowModifyAnnotations;
	}

	public void setAllowModifyAnnotations(Boolean allowModifyAnnotations) {
		this.allowModifyAnnotations = allowModifyAnnotations;
	}

	public Boolean getAllowFillIn() {
		return allowFillIn;
	}

	public void setAllowFillIn(Boolean allowFillIn) {
		this.allowFillIn = allowFillIn;
	}

	public Boolean getAllowScreenReaders() {
		return allowScreenReaders;
	}

	public void setAllowScreenReaders(Boolean allowScreenReaders) {
		this.allowScreenReaders = allowScreenReaders;
	}

	public Boolean getAllowAssembly() {
		return allowAssembly;
	}

	public void setAllowAssembly(Boolean allowAssembly) {
		this.allowAssembly = allowAssembly;
	}

	public Boolean getAllowPrinting() {
		return allowPrinting;
	}

	public void setAllowPrinting(Boolean allowPrinting) {
		this.allowPrinting = allowPrinting;
	}
}
