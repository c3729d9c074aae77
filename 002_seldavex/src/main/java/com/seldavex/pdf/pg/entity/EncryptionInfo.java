/*
 * Describes how a PDF is to be encrypted: user and owner passwords, an algorithm code and a set of
 * permission flags. The flag setters and readers forward to an EncryptionPermissions object
 * created in the constructor, so every flag starts false until set. Each setter returns this for
 * chaining. Encryption serializes the whole object to JSON as its input resource.
 */
package com.seldavex.pdf.pg.entity;

public class EncryptionInfo {

	/**
	 * Codes meant for algorithm(); the stored Integer is not checked against them, so any number
	 * is kept as given.
	 */
	public static int ENCRYPTION_ALGORITHM_UNKNOWN = 0;
	public static int ENCRYPTION_ALGORITHM_RC4 = 1;
	public static int ENCRYPTION_ALGORITHM_AESV2 = 2;
	public static int ENCRYPTION_ALGORITHM_AESV3 = 3;

	String userPassword;
	String ownerPassword;
	Integer algorithm;
	EncryptionPermissions permissions;

	public static EncryptionInfo create() {
		return new EncryptionInfo();
	}

	/**
	 * The permissions object is made here, so the flag methods below can forward to it from the
	 * start without creating it first.
	 */
	public EncryptionInfo() {
		super();
		permissions = new EncryptionPermissions();
	}

	public EncryptionInfo userPassword(String userPassword) {
		this.userPassword = userPassword;
		return this;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public EncryptionInfo ownerPassword(String ownerPassword) {
		this.ownerPassword = ownerPassword;
		return this;
	}

	public String getOwnerPassword() {
		return ownerPassword;
	}

	public EncryptionInfo printing(boolean printing) {
		this.permissions.setPrinting(printing);
		return this;
	}

	public boolean isPrinting() {
		return this.permissions.isPrinting();
	}

	public EncryptionInfo modifyingContents(boolean modifyingContents) {
		this.permissions.setModifyingContents(modifyingContents);
		return this;
	}

	public boolean isModifyingContents() {
		return this.permissions.isModifyingContents();
	}

	public EncryptionInfo copyingContents(boolean copyingContents) {
		this.permissions.setCopyingContents(copyingContents);
		return this;
	}

	public boolean getCopyingContents() {
		return this.permissions.isCopyingContents();
	}

	public EncryptionInfo commenting(boolean commenting) {
		this.permissions.setCommenting(commenting);
		return this;
	}

	public boolean isCommenting() {
		return this.permissions.isCommenting();
	}

	public EncryptionInfo fillingForms(boolean fillingForms) {
		this.permissions.setFillingForms(fillingForms);
		return this;
	}

	public boolean isFillingForms() {
		return this.permissions.isFillingForms();
	}

	public EncryptionInfo accessibility(boolean accessibility) {
		this.permissions.setAccessibility(accessibility);
		return this;
	}

	public boolean isAccessibility() {
		return this.permissions.isAccessibility();
	}

	public EncryptionInfo documentAssembly(boolean documentAssembly) {
		this.permissions.setDocumentAssembly(documentAssembly);
		return this;
	}

	public boolean isDocumentAssembly() {
		return this.permissions.isDocumentAssembly();
	}

	public EncryptionInfo highQualityPrinting(boolean highQualityPrinting) {
		this.permissions.setHighQualityPrinting(highQualityPrinting);
		return this;
	}

	public boolean isHighQualityPrinting() {
		return this.permissions.isHighQualityPrinting();
	}

	/**
	 * Unboxes the stored Integer, so this throws NullPointerException when algorithm() was never
	 * called or was given null.
	 */
	public int getAlgorithm() {
		return algorithm;
	}

	/**
	 * Accepts null, which later makes getAlgorithm() throw.
	 */
	public EncryptionInfo algorithm(Integer algorithm) {
		this.algorithm = algorithm;
		return this;
	}

}
