/*
 * Nine placement anchors on a 3x3 grid, each carrying an integer code, with predicates that tell
 * which row or column of the grid a constant sits in.
 */
package com.seldavex.pdf.pg.api;

public enum Alignment {
    TOP_LEFT(1),
    TOP_MIDDLE(2),
    TOP_RIGHT(3),
    MIDDLE_LEFT(4),
    /**
     * CENTER carries code 0, while the other eight are numbered 1 to 8 in row order, so the codes
     * do not follow declaration order.
     */
    CENTER(0),
    MIDDLE_RIGHT(5),
    BOTTOM_LEFT(6),
    BOTTOM_MIDDLE(7),
    BOTTOM_RIGHT(8);

    int argVal;

    Alignment(int argVal) {
        this.argVal = argVal;
    }

    /**
     * ImageStampFiller passes this code as the align value of an image watermark.
     */
    public int getArgVal() {
        return argVal;
    }

    public boolean inTop() {
        switch (this) {
            case TOP_LEFT:
            case TOP_MIDDLE:
            case TOP_RIGHT:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the middle row; for any constant exactly one of inTop, inHorizontalMiddle and
     * inBottom holds.
     */
    public boolean inHorizontalMiddle() {
        switch (this) {
            case MIDDLE_LEFT:
            case CENTER:
            case MIDDLE_RIGHT:
                return true;
            default:
                return false;
        }
    }

    public boolean inBottom() {
        switch (this) {
            case BOTTOM_LEFT:
            case BOTTOM_MIDDLE:
            case BOTTOM_RIGHT:
                return true;
            default:
                return false;
        }
    }

    public boolean inLeft() {
        switch (this) {
            case TOP_LEFT:
            case MIDDLE_LEFT:
            case BOTTOM_LEFT:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the middle column; for any constant exactly one of inLeft, inVerticalMiddle and
     * inRight holds.
     */
    public boolean inVerticalMiddle() {
        switch (this) {
            case TOP_MIDDLE:
            case CENTER:
            case BOTTOM_MIDDLE:
                return true;
            default:
                return false;
        }
    }

    public boolean inRight() {
        switch (this) {
            case TOP_RIGHT:
            case MIDDLE_RIGHT:
            case BOTTOM_RIGHT:
                return true;
            default:
                return false;
        }
    }
}
