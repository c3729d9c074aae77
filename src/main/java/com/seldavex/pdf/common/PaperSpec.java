/*
 * Names paper formats of the ISO A, B and C series by width and height in millimetres, shorter
 * side first, as plain mutable values; BaseResolution divides these millimetres by a pixel size to
 * get pixel dimensions. Nothing checks the numbers, so a zero or negative size is accepted and
 * flows into those calculations.
 */
package com.seldavex.pdf.common;

public class PaperSpec {

    /**
     * Each size after the first of a series halves the longer side of the one before, rounded
     * down: A3 is 297 × 420, so A4 is 420 / 2 = 210 by 297.
     */
    public static final PaperSpec A0 = of("A0", 841, 1189);
    public static final PaperSpec A1 = of("A1", 594, 841);
    public static final PaperSpec A2 = of("A2", 420, 594);
    public static final PaperSpec A3 = of("A3", 297, 420);
    public static final PaperSpec A4 = of("A4", 210, 297);
    public static final PaperSpec A5 = of("A5", 148, 210);
    public static final PaperSpec A6 = of("A6", 105, 148);
    public static final PaperSpec A7 = of("A7", 74, 105);
    public static final PaperSpec A8 = of("A8", 52, 74);
    public static final PaperSpec A9 = of("A9", 37, 52);
    public static final PaperSpec A10 = of("A10", 26, 37);

    public static final PaperSpec B0 = of("B0", 1000, 1414);
    public static final PaperSpec B1 = of("B1", 707, 1000);
    public static final PaperSpec B2 = of("B2", 500, 707);
    public static final PaperSpec B3 = of("B3", 353, 500);
    public static final PaperSpec B4 = of("B4", 250, 353);
    public static final PaperSpec B5 = of("B5", 176, 250);
    public static final PaperSpec B6 = of("B6", 125, 176);
    public static final PaperSpec B7 = of("B7", 88, 125);
    public static final PaperSpec B8 = of("B8", 62, 88);
    public static final PaperSpec B9 = of("B9", 44, 62);
    public static final PaperSpec B10 = of("B10", 31, 44);

    public static final PaperSpec C0 = of("C0", 917, 1297);
    public static final PaperSpec C1 = of("C1", 648, 917);
    public static final PaperSpec C2 = of("C2", 458, 648);
    public static final PaperSpec C3 = of("C3", 324, 458);
    public static final PaperSpec C4 = of("C4", 229, 324);
    public static final PaperSpec C5 = of("C5", 162, 229);
    public static final PaperSpec C6 = of("C6", 114, 162);
    public static final PaperSpec C7 = of("C7", 81, 114);
    public static final PaperSpec C8 = of("C8", 57, 81);
    public static final PaperSpec C9 = of("C9", 40, 57);
    public static final PaperSpec C10 = of("C10", 28, 40);

    /**
     * The static constants can be changed through the setters, which alters that format for every
     * caller sharing the constant.
     */
    String format;
    int width;
    int height;

    public PaperSpec(String format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public static PaperSpec of(String format, int width, int height) {
        // Creates a new instance on every call, and the class defines no equals, so two specs with
        // equal numbers are still different objects.
        return new PaperSpec(format, width, height);
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
