/*
 * Holds settings for how pages are split into separate files: an output file-name format, the
 * names of the variables that format uses, the width and fill character for page numbers, and a
 * rectangle for detection. The two constants name the variables for the page number and the source
 * file's base name. All fields are set through fluent methods and read through getters.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.List;

public class PageSplitOption {

    public static final String FILE_NAME_VARIABLE_PAGE_NO = "PageNumber";
    public static final String FILE_NAME_VARIABLE_FILE_BASE_NAME = "srcFileBaseName";

    String outputFileNameFormat;

    List<String> variables = new ArrayList<>();

    Integer pageNumberFieldWidth;

    /**
     * Kept as an Integer, so the fill character is a character code rather than a String.
     */
    Integer pageNumberFillChar;

    Rect detectionArea;

    public static PageSplitOption create() {
        return new PageSplitOption();
    }

    public PageSplitOption outputFileNameFormat(String outputFileNameFormat) {
        this.outputFileNameFormat = outputFileNameFormat;
        return this;
    }

    public String getOutputFileNameFormat() {
        return outputFileNameFormat;
    }

    public PageSplitOption pageNumberFieldWidth(Integer pageNumberFieldWidth) {
        this.pageNumberFieldWidth = pageNumberFieldWidth;
        return this;
    }

    public Integer getPageNumberFieldWidth() {
        return pageNumberFieldWidth;
    }

    public PageSplitOption pageNumberFillChar(Integer pageNumberFillChar) {
        this.pageNumberFillChar = pageNumberFillChar;
        return this;
    }

    public Integer getPageNumberFillChar() {
        return pageNumberFillChar;
    }

    /**
     * Appends the given names, then resets the page-number width and fill character to null. For
     * example, pageNumberFieldWidth(3).variables("PageNumber") leaves the width at null, so the
     * width and fill character must be set after variables is called.
     */
    public PageSplitOption variables(String... variables) {
        this.variables.addAll(Plural.asList(variables));
        this.pageNumberFieldWidth(null);
        this.pageNumberFillChar(null);
        return this;
    }

    /**
     * Builds the rectangle with Rect.of in left, top, right, bottom order.
     */
    public PageSplitOption detectionArea(double left, double top, double right, double bottom) {
        return this.detectionArea(Rect.of(left, top, right, bottom));
    }

    public PageSplitOption detectionArea(Rect detectionArea) {
        this.setDetectionArea(detectionArea);
        return this;
    }

    public Rect getDetectionArea() {
        return detectionArea;
    }

    public void setDetectionArea(Rect detectionArea) {
        this.detectionArea = detectionArea;
    }
}
