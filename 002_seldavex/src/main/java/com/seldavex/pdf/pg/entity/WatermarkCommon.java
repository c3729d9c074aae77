/*
 * Holds the placement and display settings shared by watermark types. Each fluent setter assigns
 * one field and returns the instance cast to the type parameter T, so a subclass chain such as
 * sub.x(10).opacity(0.5) keeps the subclass type, and a plain getter reads each value back.
 * placeOverContent starts true; every other field starts at its Java default (0, 0.0, false or
 * null) until set. The fields are package-private, so classes in the same package can read them
 * without the getters.
 */
package com.seldavex.pdf.pg.entity;

/**
 * T names the concrete subclass so that setters return it. The raw bound means the cast in each
 * setter is unchecked.
 */
public class WatermarkCommon<T extends WatermarkCommon> {
    int x;
    int y;
    /**
     * This is the only field given a non-default initial value, so a new instance reports true
     * here until placeOverContent(false) is called.
     */
    boolean placeOverContent = true;
    double opacity;
    int align;
    int rotate;
    boolean allowView;
    boolean allowPrint;
    String range;
    String toReplace;
    double repeatWidth;
    double repeatHeight;

    public T x(int x) {
        this.x = x;
        // Because of erasure, this cast is not checked here. If T does not match the runtime
        // class, a ClassCastException appears only where the caller assigns the result.
        return (T) this;
    }

    public int getX() {
        return this.x;
    }

    public T y(int y) {
        this.y = y;
        return (T) this;
    }

    public int getY() {
        return this.y;
    }

    public T placeOverContent(boolean placeOverContent) {
        this.placeOverContent = placeOverContent;
        return (T) this;
    }

    public boolean getPlaceOverContent() {
        return this.placeOverContent;
    }

    public T opacity(double opacity) {
        this.opacity = opacity;
        return (T) this;
    }

    public double getOpacity() {
        return opacity;
    }

    public T align(int align) {
        this.align = align;
        return (T) this;
    }

    public int getAlign() {
        return align;
    }

    public T rotate(int rotate) {
        this.rotate = rotate;
        return (T) this;
    }

    public int getRotate() {
        return rotate;
    }

    public T allowView(boolean allowView) {
        this.allowView = allowView;
        return (T) this;
    }

    public boolean isAllowView() {
        return allowView;
    }

    public T allowPrint(boolean allowPrint) {
        this.allowPrint = allowPrint;
        return (T) this;
    }

    public boolean isAllowPrint() {
        return allowPrint;
    }

    public T range(String range) {
        this.range = range;
        return (T) this;
    }

    public String getRange() {
        return range;
    }

    @Deprecated
    public T toReplace(String toReplace) {
        this.toReplace = toReplace;
        return (T) this;
    }

    @Deprecated
    public String getToReplace() {
        return toReplace;
    }

    public T repeatWidth(double repeatWidth) {
        this.repeatWidth = repeatWidth;
        return (T) this;
    }

    public double getRepeatWidth() {
        return repeatWidth;
    }

    public T repeatHeight(double repeatHeight) {
        this.repeatHeight = repeatHeight;
        return (T) this;
    }

    public double getRepeatHeight() {
        return repeatHeight;
    }
}
