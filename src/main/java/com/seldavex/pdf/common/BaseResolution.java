/*
 * Pairs a paper format with a screen spec and turns both into pixel dimensions. Paper-size getters
 * divide the paper's millimetres by the millimetre size of one pixel, while fitted getters take
 * one screen side, derive the other through the square-root-of-two ratio of ISO paper, then scale
 * by requested ppi over the screen's ppi and by weight. getMagnificationRatio compares the fitted
 * area at 96 ppi with the paper area at the screen's own ppi.
 */
package com.seldavex.pdf.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseResolution {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * These constants are single shared instances with setters, so setWeight or setPaperSpec on
     * one changes it for every user; DEFAULT_RESOLUTION is the same object as FULL_HD_PORTRAIT.
     */
    public static final BaseResolution HD_LANDSCAPE = new BaseResolution(PaperSpec.A4, ScreenSpec.HD);
    public static final BaseResolution HD_PORTRAIT = new BaseResolution(PaperSpec.A4, ScreenSpec.HD, true);

    public static final BaseResolution FULL_HD_LANDSCAPE = new BaseResolution(PaperSpec.A4, ScreenSpec.FULL_HD);
    public static final BaseResolution FULL_HD_PORTRAIT = new BaseResolution(PaperSpec.A4, ScreenSpec.FULL_HD, true);

    public static final BaseResolution ULTRA_HD_LANDSCAPE = new BaseResolution(PaperSpec.A4, ScreenSpec.ULTRA_HD);
    public static final BaseResolution ULTRA_HD_PORTRAIT = new BaseResolution(PaperSpec.A4, ScreenSpec.ULTRA_HD, true);

    public static final BaseResolution EIGHT_K_LANDSCAPE = new BaseResolution(PaperSpec.A4, ScreenSpec.EIGHT_K);
    public static final BaseResolution EIGHT_K_PORTRAIT = new BaseResolution(PaperSpec.A4, ScreenSpec.EIGHT_K, true);

    public static final BaseResolution DEFAULT_RESOLUTION = FULL_HD_PORTRAIT;

    /**
     * When true the screen height becomes the fitted height and the width is derived from it; when
     * false the screen width leads. Instances from of are always false.
     */
    private boolean verticalFit;

    PaperSpec paperSpec;
    ScreenSpec screenSpec;
    double paperSizePixelWidth;
    double paperSizePixelHeight;
    /**
     * Multiplies both fitted sides, so the fitted area grows with its square; the paper-size
     * getters ignore it.
     */
    double weight = 1.0d;

    private BaseResolution(PaperSpec paperSpec, ScreenSpec screenSpec) {
        this(paperSpec, screenSpec, false);
    }

    private BaseResolution(PaperSpec paperSpec, ScreenSpec screenSpec, boolean verticalFit) {
        this.paperSpec = paperSpec;
        this.screenSpec = screenSpec;
        this.verticalFit = verticalFit;
    }

    public static BaseResolution of(PaperSpec paper, ScreenSpec screen) {
        return new BaseResolution(paper, screen);
    }

    public PaperSpec getPaperSpec() {
        return paperSpec;
    }

    public void setPaperSpec(PaperSpec paperSpec) {
        this.paperSpec = paperSpec;
    }

    public ScreenSpec getScreenSpec() {
        return screenSpec;
    }

    public void setScreenSpec(ScreenSpec screenSpec) {
        this.screenSpec = screenSpec;
    }

    public double getPaperSizePixelWidth() {
        return paperSpec.getWidth() / screenSpec.getPixelSize();
    }

    public double getPaperSizePixelWidth(int ppi) {
        return paperSpec.getWidth() / ScreenSpec.getPixelSize(ppi);
    }

    public double getPaperSizePixelHeight() {
        return paperSpec.getHeight() / screenSpec.getPixelSize();
    }

    public double getPaperSizePixelHeight(int ppi) {
        return paperSpec.getHeight() / ScreenSpec.getPixelSize(ppi);
    }

    public double getFittedPixelWidth(int ppi) {
        // For FULL_HD_PORTRAIT at 96 ppi: 1080 / √2 ≈ 763.7, times 96/72 gives about 1018.2.
        double w = verticalFit ? (screenSpec.pixelHeight / Math.sqrt(2.d)) : screenSpec.pixelWidth;
        return w * ((double) ppi / screenSpec.getPpi()) * this.weight;
    }

    public double getFittedPixelWidth() {
        return getFittedPixelWidth(96);
    }

    public double getFittedPixelHeight(int ppi) {
        double h = verticalFit ? screenSpec.pixelHeight : (screenSpec.pixelWidth / Math.sqrt(2.d));
        return h * ((double) ppi / screenSpec.getPpi()) * weight;
    }

    public double getFittedPixelHeight() {
        return getFittedPixelHeight(96);
    }

    public long getFittedPixelArea() {
        // The cast drops the fraction; for FULL_HD_PORTRAIT this is 1018.2 × 1440, about 1466256.
        return (long) (getFittedPixelWidth() * getFittedPixelHeight());
    }

    public long getFittedPixelArea(int ppi) {
        return (long) (getFittedPixelWidth(ppi) * getFittedPixelHeight(ppi));
    }

    public long getPaperSizePixelArea() {
        return (long) (getPaperSizePixelWidth() * getPaperSizePixelHeight());
    }

    public long getPaperSizePixelArea(int ppi) {
        return (long) (getPaperSizePixelWidth(ppi) * getPaperSizePixelHeight(ppi));
    }

    public double getMagnificationRatio() {
        // For FULL_HD_PORTRAIT the A4 page at 72 ppi is about 595.3 × 841.9 pixels, area 501156,
        // giving a ratio near 2.93; a zero paper area yields infinity or NaN instead of throwing.
        return (double) getFittedPixelArea() / getPaperSizePixelArea();
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
