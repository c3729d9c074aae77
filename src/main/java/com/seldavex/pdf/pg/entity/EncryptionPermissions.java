/*
 * Holds eight optional permission flags for an encrypted document, each kept as a Boolean wrapper
 * that is null until something sets it. Callers get an instance from create() and chain the fluent
 * methods, each of which sets one flag to true and returns the same instance. The setters take a
 * primitive boolean, so they can store true or false but can never put a flag back to null. The
 * getters return the wrapper as stored, so a flag that was never set comes back as null.
 */
package com.seldavex.pdf.pg.entity;

public class EncryptionPermissions {

    /**
     * A null flag means the permission was never stated, which is a different state from false;
     * any code that unboxes these getters into a boolean throws NullPointerException on a flag
     * still at null.
     */
    private Boolean printing;
    private Boolean modifyingContents;
    private Boolean copyingContents;
    private Boolean commenting;
    private Boolean fillingForms;
    private Boolean accessibility;
    private Boolean documentAssembly;
    private Boolean highQualityPrinting;

    public static EncryptionPermissions create() {
        return new EncryptionPermissions();
    }

    /**
     * This method assigns the field directly, while the other fluent methods go through their
     * setters; the effect is the same.
     */
    public EncryptionPermissions printable() {
        this.printing = true;
        return this;
    }

    public EncryptionPermissions contentsModifiable() {
        this.setModifyingContents(true);
        return this;
    }

    public EncryptionPermissions contentsCopyable() {
        this.setCopyingContents(true);
        return this;
    }

    public EncryptionPermissions commentable() {
        this.setCommenting(true);
        return this;
    }

    /**
     * Sets the form-filling flag to true; the method name is capitalised unlike its siblings and
     * callers must use it as written.
     */
    public EncryptionPermissions FormFillable() {
        this.setFillingForms(true);
        return this;
    }

    public EncryptionPermissions enableAccessability() {
        this.setAccessibility(true);
        return this;
    }

    public EncryptionPermissions documentAssemblable() {
        this.setDocumentAssembly(true);
        return this;
    }

    public EncryptionPermissions highQualityPrintable() {
        this.setHighQualityPrinting(true);
        return this;
    }


    /**
     * Returns null if neither printable() nor setPrinting has been called on this instance.
     */
    public Boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public Boolean isModifyingContents() {
        return modifyingContents;
    }

    public void setModifyingContents(boolean modifyingContents) {
        this.modifyingContents = modifyingContents;
    }

    public Boolean isCopyingContents() {
        return copyingContents;
    }

    public void setCopyingContents(boolean copyingContents) {
        this.copyingContents = copyingContents;
    }

    public Boolean isCommenting() {
        return commenting;
    }

    public void setCommenting(boolean commenting) {
        this.commenting = commenting;
    }

    public Boolean isFillingForms() {
        return fillingForms;
    }

    public void setFillingForms(boolean fillingForms) {
        this.fillingForms = fillingForms;
    }

    public Boolean isAccessibility() {
        return accessibility;
    }

    public void setAccessibility(boolean accessibility) {
        this.accessibility = accessibility;
    }

    public Boolean isDocumentAssembly() {
        return documentAssembly;
    }

    public void setDocumentAssembly(boolean documentAssembly) {
        this.documentAssembly = documentAssembly;
    }

    public Boolean isHighQualityPrinting() {
        return highQualityPrinting;
    }

    public void setHighQualityPrinting(boolean highQualityPrinting) {
        this.highQualityPrinting = highQualityPrinting;
    }
}
