/*
 * Pairs one page index with a list of rectangles on that page. pageIdx is null until set, and
 * rects starts as an empty list. rect() and rects() append to the current list, while setRects
 * replaces the list reference. After setRects, later appends go into the list the caller passed
 * in.
 */
package com.seldavex.pdf.pg.entity;

import java.util.ArrayList;
import java.util.List;

public class PageAreas {

    Integer pageIdx;

    List<Rect> rects = new ArrayList<>();

    public static PageAreas create() {
        return new PageAreas();
    }

    public PageAreas pageIdx(int pageIdx) {
        this.pageIdx = pageIdx;
        return this;
    }

    public PageAreas rect(Rect rect) {
        rects.add(rect);
        return this;
    }

    public Integer getPageIdx() {
        return pageIdx;
    }

    public void setPageIdx(int pageIdx) {
        this.pageIdx = pageIdx;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    /**
     * Appends every element of rectList rather than replacing the list; passing the current list
     * adds its contents a second time.
     */
    public PageAreas rects(List<Rect> rectList) {
        this.rects.addAll(rectList);
        return this;
    }
}
