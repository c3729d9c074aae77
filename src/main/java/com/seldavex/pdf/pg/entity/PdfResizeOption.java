/*
 * Plain holder of four resize settings with chained setters. PdfResize reads it only through its
 * methods that start with get, and each one becomes an option named after the getter; with the
 * defaults, getShorterSide yields shorter-side=595.
 */
package com.seldavex.pdf.pg.entity;

public class PdfResizeOption {
    /**
     * The defaults apply whenever a setter is not called, and a value set to null is sent as the
     * text "null".
     */
    Integer longerSide = 842;
    Integer shorterSide = 595;
    Boolean fillBackground = false;
    Boolean noEnlargement = true;

    public static PdfResizeOption create() {
        return new PdfResizeOption();
    }

    public PdfResizeOption() {
    }

    /**
     * Every method here that starts with get becomes a resize option, so adding or renaming one
     * changes what each resize unit receives.
     */
    public Integer getLongerSide() {
        return longerSide;
    }

    public Integer getShorterSide() {
        return shorterSide;
    }

    public Boolean getFillBackground() {
        return fillBackground;
    }

    public Boolean getNoEnlargement() {
        return noEnlargement;
    }


    public PdfResizeOption longerSide(Integer longerSide) {
        this.longerSide = longerSide;
        return this;
    }

    public PdfResizeOption shorterSide(Integer shorterSide) {
        this.shorterSide = shorterSide;
        return this;
    }

    public PdfResizeOption fillBackground(Boolean fillBackground) {
        this.fillBackground = fillBackground;
        return this;
    }

    public PdfResizeOption noEnlargement(Boolean noEnlargement) {
        this.noEnlargement = noEnlargement;
        return this;
    }

    @Override
    public String toString() {
        return "PdfResizeOption{" +
                "longerSide=" + longerSide +
                ", shorterSide=" + shorterSide +
                ", fillBackground=" + fillBackground +
                ", noEnlargement=" + noEnlargement +
                '}';
    }
}
