/*
 * Holds eight independent yes/no settings for an encrypted PDF: printing, high-quality printing,
 * modifying and copying contents, commenting, filling forms, accessibility and document assembly.
 * Each is a plain boolean defaulting to false, so a new object has every flag off until its setter
 * is called. EncryptionInfo owns one instance and forwards its chained flag methods here.
 */
package com.seldavex.pdf.pg.entity;

public class EncryptionPermissions {

	private boolean printing;

	private boolean modifyingContents;

	private boolean copyingContents;

	private boolean commenting;

	private boolean fillingForms;

	private boolean accessibility;

	private boolean documentAssembly;

	/**
	 * Kept apart from printing; setting one leaves the other unchanged.
	 */
	private boolean highQualityPrinting;

	public boolean isPrinting() {
		return printing;
	}

	public void setPrinting(boolean printing) {
		this.printing = printing;
	}

	public boolean isModifyingContents() {
		return modifyingContents;
	}

	public void setModifyingContents(boolean modifyingContents) {
		this.modifyingContents = modifyingContents;
	}

	public boolean isCopyingContents() {
		return copyingContents;
	}

	public void setCopyingContents(boolean copyingContents) {
		this.copyingContents = copyingContents;
	}

	public boolean isCommenting() {
		return commenting;
	}

	public void setCommenting(boolean commenting) {
		this.commenting = commenting;
	}

	public boolean isFillingForms() {
		return fillingForms;
	}

	public void setFillingForms(boolean fillingForms) {
		this.fillingForms = fillingForms;
	}

	public boolean isAccessibility() {
		return accessibility;
	}

	public void setAccessibility(boolean accessibility) {
		this.accessibility = accessibility;
	}

	public boolean isDocumentAssembly() {
		return documentAssembly;
	}

	public void setDocumentAssembly(boolean documentAssembly) {
		this.documentAssembly = documentAssembly;
	}

	public boolean isHighQualityPrinting() {
		return highQualityPrinting;
	}

	public void setHighQualityPrinting(boolean highQualityPrinting) {
		this.highQualityPrinting = highQualityPrinting;
	}
}
