/*
 * Rectangle given by left, top, right and bottom edges, where left < right and top < bottom make
 * it valid. merge grows this rectangle in place to the bounding box of both, ignoring an invalid
 * argument and adopting the argument when this one is invalid.
 */
package com.seldavex.pdf.pg.entity;

public class Rect {
    Double left;
    Double top;
    Double right;
    Double bottom;

    public static Rect of(double left, double top, double right, double bottom) {
        return new Rect(left, top, right, bottom);
    }

    public Rect(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public Double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public Double getRight() {
        return right;
    }

    public void setRight(double right) {
        this.right = right;
    }

    public Double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public boolean isInvalid() {
        // Zero width or height counts as invalid; for example, left 10 with right 10.
        return left >= right || top >= bottom;
    }

    /**
     * Changes and returns this object; an invalid argument leaves it unchanged.
     */
    public Rect merge(Rect rect) {
        if (rect.isInvalid()) {
            return this;
        } else if (isInvalid()) {
            this.left = rect.left;
            this.top = rect.top;
            this.right = rect.right;
            this.bottom = rect.bottom;
        } else {
            // For example, (0,0,10,10) merged with (5,5,20,15) gives (0,0,20,15).
            this.left = Math.min(this.left, rect.left);
            this.top = Math.min(this.top, rect.top);
            this.right = Math.max(this.right, rect.right);
            this.bottom = Math.max(this.bottom, rect.bottom);
        }
        return this;
    }
}
