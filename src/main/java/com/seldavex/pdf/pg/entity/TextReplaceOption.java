/*
 * Mutable options bean for one text replacement: the text to find, the text to put in its place,
 * and optional styling, placement, visibility and page-range settings. Every field after the two
 * strings is a wrapper type and stays null until its setter is called, so a consumer can tell an
 * unset value from zero or false. The constructor and the static of factory take the search and
 * replacement strings up front. All other values are set afterwards through plain setters that do
 * no validation.
 */
package com.seldavex.pdf.pg.entity;

public class TextReplaceOption {
    /**
     * Fields are package-private, so classes in this package can read or write them directly as
     * well as through the accessors.
     */
    String text;
    String replaceTo;
    Integer size;
    /**
     * Coordinates are Double here, whereas WatermarkCommon stores x and y as Integer.
     */
    Double x;
    Double y;
    String color;
    /**
     * Opacity is an Integer here, unlike the Double opacity held by WatermarkCommon, and no range
     * is enforced.
     */
    Integer opacity;
    Integer align;
    Integer rotate;
    String fontName;
    String ocgName;
    Boolean allowView;
    Boolean allowPrint;
    String range;
    Boolean placeOverContent;

    /**
     * Assigns through the setters rather than the fields, so anything added to setText or
     * setReplaceTo also applies at construction; null is accepted for either string.
     */
    public TextReplaceOption(String text, String replaceTo) {
        setText(text);
        setReplaceTo(replaceTo);
    }


    /**
     * Static factory equivalent to the two-argument constructor.
     */
    public static TextReplaceOption of(String text, String replaceTo) {
        return new TextReplaceOption(text, replaceTo);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReplaceTo() {
        return replaceTo;
    }

    public void setReplaceTo(String replaceTo) {
        this.replaceTo = replaceTo;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public void setOpacity(Integer opacity) {
        this.opacity = opacity;
    }

    public Integer getAlign() {
        return align;
    }

    public void setAlign(Integer align) {
        this.align = align;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getOcgName() {
        return ocgName;
    }

    public void setOcgName(String ocgName) {
        this.ocgName = ocgName;
    }

    public Boolean getAllowView() {
        return allowView;
    }

    public void setAllowView(Boolean allowView) {
        this.allowView = allowView;
    }

    public Boolean getAllowPrint() {
        return allowPrint;
    }

    public void setAllowPrint(Boolean allowPrint) {
        this.allowPrint = allowPrint;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public Boolean getPlaceOverContent() {
        return placeOverContent;
    }

    public void setPlaceOverContent(Boolean placeOverContent) {
        this.placeOverContent = placeOverContent;
    }
}
