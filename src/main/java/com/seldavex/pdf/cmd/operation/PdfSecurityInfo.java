/*
 * Carries eight PDF permission flags as plain booleans, each read through an is-getter and written
 * through a setter; nothing here checks, combines or derives them, and a new instance starts with
 * every flag false until a caller sets it.
 */
package com.seldavex.pdf.cmd.operation;

public class PdfSecurityInfo {

    /**
     * The fields are package-private, so code in com.seldavex.pdf.cmd.operation can set them
     * directly without going through the setters.
     */
    boolean printing;
    boolean highQualityPrinting;
    boolean modifyingContents;
    /**
     * Read and written through isCommenting and setCommenting even though the field name starts
     * with a capital letter; keep all three in step when renaming.
     */
    boolean Commenting;
    boolean fillingForms;
    boolean documentAssembly;
    boolean accessibility;
    boolean copyingContents;

    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public boolean isHighQualityPrinting() {
        return highQualityPrinting;
    }

    public void setHighQualityPrinting(boolean highQualityPrinting) {
        this.highQualityPrinting = highQualityPrinting;
    }

    public boolean isModifyingContents() {
        return modifyingContents;
    }

    public void setModifyingContents(boolean modifyingContents) {
        this.modifyingContents = modifyingContents;
    }

    public boolean isCommenting() {
        return Commenting;
    }

    public void setCommenting(boolean commenting) {
        this.Commenting = commenting;
    }

    public boolean isFillingForms() {
        return fillingForms;
    }

    public void setFillingForms(boolean fillingForms) {
        this.fillingForms = fillingForms;
    }

    public boolean isDocumentAssembly() {
        return documentAssembly;
    }

    public void setDocumentAssembly(boolean documentAssembly) {
        this.documentAssembly = documentAssembly;
    }

    public boolean isAccessibility() {
        return accessibility;
    }

    public void setAccessibility(boolean accessibility) {
        this.accessibility = accessibility;
    }

    public boolean isCopyingContents() {
        return copyingContents;
    }

    public void setCopyingContents(boolean copyingContents) {
        this.copyingContents = copyingContents;
    }
}
