/*
 * Groups the annotations meant for one page of an attachment-annotation request. The group is
 * built with chained calls and checked by validate before it is serialized.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;

public class AttachAnnotInputResource {

    /**
     * Boxed, so it stays null until pageIdx(...) or setPageIdx is called. validate does not check
     * it.
     */
    Integer pageIdx;

    List<Annotation> annots = new ArrayList<>();

    protected AttachAnnotInputResource() {
    }

    public static AttachAnnotInputResource create() {
        return new AttachAnnotInputResource();
    }

    /**
     * Appends in call order. The same Annotation can be added more than once.
     */
    public AttachAnnotInputResource annot(Annotation annot) {
        this.annots.add(annot);
        return this;
    }

    public Integer getPageIdx() {
        return pageIdx;
    }

    public AttachAnnotInputResource pageIdx(int pageIdx) {
        this.setPageIdx(pageIdx);
        return this;
    }

    public void setPageIdx(int pageIdx) {
        this.pageIdx = pageIdx;
    }

    public List<Annotation> getAnnots() {
        return annots;
    }

    public void setAnnots(List<Annotation> annots) {
        this.annots = annots;
    }

    /**
     * Fails when Is.empty reports annots as empty. Otherwise it validates each annotation in list
     * order, and the first invalid one stops the check with its exception.
     */
    public void validate() {

        checkEssential("annots", annots);

        annots.forEach(annot -> annot.validate());
    }

    private void checkEssential(String propertyName, Object object) {
        if (Is.empty(object))
            throw new InvalidArgumentException("Could not find property [" + propertyName + "] which is essential input");
    }
}
