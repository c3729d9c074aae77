/*
 * Collects the passwords, algorithm code and permission flags for encrypting a PDF, set through
 * chained calls. Every permission method reads or writes the EncryptionPermissions object held in
 * permissions. The constructor creates that object, so the flags start at that class's defaults.
 * The algorithm is stored as an integer code matching the ENCRYPTION_ALGORITHM constants.
 */
package com.seldavex.pdf.pg.entity;

public class EncryptionInfo {

    /**
     * Unknown algorithm.
     * unknown: 0,
     */
    public static int ENCRYPTION_ALGORITHM_UNKNOWN = 0;

    /**
     * RC4 algorithm.
     * rc4: 1,
     */
    public static int ENCRYPTION_ALGORITHM_RC4 = 1;

    /**
     * AES v2 algorithm.
     * aesv2: 2,
     */
    public static int ENCRYPTION_ALGORITHM_AESV2 = 2;

    /**
     * AES v3 algorithm.
     * aesv3: 3,
     */
    public static int ENCRYPTION_ALGORITHM_AESV3 = 3;

    /**
     * Stored as given; nothing here checks it or relates it to the owner password.
     */
    String userPassword;

    String ownerPassword;

    /**
     * Boxed, and null until algorithm(...) is called.
     */
    Integer algorithm;

    /**
     * The object that every permission getter and setter below reads and writes.
     */
    EncryptionPermissions permissions;

    public EncryptionInfo() {
        this.permissions = new EncryptionPermissions();
    }

    public static EncryptionInfo create() {
        return new EncryptionInfo();
    }

    public EncryptionInfo userPassword(String userPassword) {
        this.userPassword = userPassword;
        return this;
    }

    /**
     * Replaces the whole permissions object, discarding flags set earlier through this
     * EncryptionInfo. Passing null makes later permission calls throw NullPointerException.
     */
    public EncryptionInfo permissions(EncryptionPermissions permissions) {
        this.permissions = permissions;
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

    /**
     * Writes through to permissions, so the change is visible to anyone holding that
     * EncryptionPermissions.
     */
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
     * Unboxes the stored Integer, so calling this before algorithm(...) throws
     * NullPointerException.
     */
    public int getAlgorithm() {
        return  algorithm;
    }

    /**
     * Accepts any Integer, including null and values outside 0 to 3.
     */
    public EncryptionInfo algorithm(Integer algorithm) {
        this.algorithm = algorithm;
        return this;
    }
}
