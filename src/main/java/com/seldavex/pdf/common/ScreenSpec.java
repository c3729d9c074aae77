/*
 * Describes a screen by pixel width, pixel height and pixels per inch, and converts ppi into the
 * millimetre size of one pixel for BaseResolution. Instances are mutable through plain setters and
 * through fluent variants that change the same object and return it for chaining; the named
 * constants are static but not final.
 */
package com.seldavex.pdf.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenSpec {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Each mobile variant has the same pixels and format text as its desktop one and differs only
     * in ppi, which changes the pixel size and the ppi ratio BaseResolution applies.
     */
    public static ScreenSpec HD = of("HD 720P", 1280, 720, 72);
    public static ScreenSpec HD_MOBILE = of("HD 720P", 1280, 720, 445);
    public static ScreenSpec FULL_HD = of("FULL HD, 1080P", 1920, 1080, 72);
    public static ScreenSpec FULL_HD_MOBILE = of("FULL HD, 1080P", 1920, 1080, 445);
    public static ScreenSpec WUXGA = of("WUXGA", 1920, 1200, 72);
    public static ScreenSpec QHD = of("QHD", 2560, 1440, 72);
    public static ScreenSpec QHD_MOBILE = of("QHD", 2560, 1440, 534);
    public static ScreenSpec ULTRA_HD = of("ULTRA HD", 3840, 2160, 72);
    public static ScreenSpec ULTRA_HD_MOBILE = of("ULTRA HD", 3840, 2160, 807);
    public static ScreenSpec EIGHT_K = of("8K", 7680, 4320, 72);

    String screenFormat;
    int pixelWidth;
    int pixelHeight;
    int ppi; // Pixel per inch

    private ScreenSpec(String screenFormat, int pixelWidth, int pixelHeight, int ppi) {
        this.screenFormat = screenFormat;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        setPpi(ppi);
    }

    private ScreenSpec(int pixelWidth, int pixelHeight, int ppi) {
        // Specs made from bare numbers all carry the format text Uncategorized.
        this.screenFormat = "Uncategorized";
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        setPpi(ppi);
    }

    public static ScreenSpec of(int pixelWidth, int pixelHeight, int ppi) {
        return new ScreenSpec(pixelWidth, pixelHeight, ppi);
    }

    public static ScreenSpec of(String screenFormat, int pixelWidth, int pixelHeight, int ppi) {
        return new ScreenSpec(screenFormat, pixelWidth, pixelHeight, ppi);
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public ScreenSpec pixelWidth(int pixelWidth) {
        this.setPixelWidth(pixelWidth);
        return this;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public ScreenSpec pixelHeight(int pixelHeight) {
        this.setPixelHeight(pixelHeight);
        return this;
    }

    public int getPpi() {
        return ppi;
    }

    public void setPpi(int ppi) {
        this.ppi = ppi;
    }

    public ScreenSpec ppi(int ppi) {
        this.setPpi(ppi);
        return this;
    }

    public double getPixelSize() {
        // 25.4 millimetres per inch divided by ppi, so 72 ppi gives about 0.3528 mm; the double
        // division turns a ppi of zero into infinity rather than throwing.
        return 25.4 / ppi;
    }

    public static double getPixelSize(int ppi) {
        return 25.4 / ppi;
    }

    public long getScreenArea() {
        // Both sides are widened to long before multiplying so the product cannot overflow int; 8K
        // gives 7680 × 4320 = 33177600.
        return ((long) this.pixelHeight * (long) this.pixelWidth);
    }

}
