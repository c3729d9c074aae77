/*
 * Builds the description of one PDF annotation through chained setters. Most properties are stored
 * as entries in a string-keyed attribute map rather than as fields. The constructor fills defaults
 * for opacity, rotation, creation date and width. Callers then add the page index, rectangle and
 * file attachment, which validate requires. Dates are turned into strings with
 * PdfJob.pdfDateFormat when they are set. FileAttach carries the attached file's location and
 * dates as a nested value in the same map.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.Is;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Annotation {
    public static final String ACTION_CREATE = "create";


    public static final String TYPE_FILE_ATTACHMENT = "FileAttachment";


    /**
     * Stays -1 until oid(...) or setOid is called.
     */
    long oid = -1;


    String action = ACTION_CREATE;


    String type = TYPE_FILE_ATTACHMENT;


    Boolean visible = true;


    /**
     * The builder methods below write to these keys. attribute(...) can add or overwrite any key,
     * including the three that validate checks.
     */
    Map<String, Object> attributes = new HashMap<>();

    /**
     * Outside this package and subclasses, instances come from create(). A fresh annotation
     * therefore already has opacity 1, rotate 0, width 1 and a creation date equal to the time of
     * construction.
     */
    protected Annotation() {
        opacity(1);
        rotate(0);
        createdAt(new Date());
        width(1);
    }


    /**
     * Checks pageIdx, then rect, then fileAttach, and throws InvalidArgumentException for the
     * first one that is missing. All other attributes are optional.
     */
    public void validate() {

        checkEssential("pageIdx", attributes.get("pageIdx"));

        checkEssential("rect", attributes.get("rect"));

        checkEssential("fileAttach", attributes.get("fileAttach"));
    }

    private void checkEssential(String propertyName, Object object) {
        if (Is.empty(object))
            throw new InvalidArgumentException("Could not find property [" + propertyName + "] which is essential input");
    }

    public static Annotation create() {
        return new Annotation();
    }

    public Annotation oid(long oid) {
        this.setOid(oid);
        return this;
    }

    public Annotation action(String action) {
        this.setAction(action);
        return this;
    }

    public Annotation type(String type) {
        this.setType(type);
        return this;
    }

    public Annotation visible(boolean visible) {
        this.setVisible(visible);
        return this;
    }


    public Annotation pageIdx(int pageIndex) {
        attributes.put("pageIdx", pageIndex);
        return this;
    }


    /**
     * The four edges are wrapped in a Rect, which replaces any earlier rect.
     */
    public Annotation rect(double left, double top, double right, double bottom) {
        attributes.put("rect", new Rect(left, top, right, bottom));
        return this;
    }

    public Annotation rect(Rect rect) {
        attributes.put("rect", rect);
        return this;
    }

    public Annotation opacity(int opacity) {
        attributes.put("opacity", opacity);
        return this;
    }


    public Annotation color(String color) {
        attributes.put("color", color);
        return this;
    }


    public Annotation rotate(int rotate) {
        attributes.put("rotate", rotate);
        return this;
    }


    /**
     * Stored under creationDate as the formatted string, not as the Date object.
     */
    public Annotation createdAt(Date date) {
        attributes.put("creationDate", PdfJob.pdfDateFormat(date));
        return this;
    }


    /**
     * Stored under key M as a formatted string.
     */
    public Annotation modifiedAt(Date date) {
        attributes.put("M", PdfJob.pdfDateFormat(date));
        return this;
    }


    public Annotation authorName(String authorName) {
        attributes.put("T", authorName);
        return this;
    }


    public Annotation name(String name) {
        attributes.put("NM", name);
        return this;
    }


    public Annotation width(int width) {
        attributes.put("width", width);
        return this;
    }


    /**
     * One Date is used for both creation and modification, so the two formatted dates come out
     * equal.
     */
    public Annotation fileAttach(String uri) {

        Date date = new Date();
        fileAttach(uri, date, date);
        return this;
    }

    public Annotation fileAttach(String uri, Date createdAt, Date modifiedAt) {

        // Replaces any earlier attachment. The uri becomes the FileAttach content, with
        // contentType path.
        attributes.put("fileAttach", new FileAttach(uri, createdAt, modifiedAt));
        return this;
    }


    public Annotation attribute(String key, Object value) {
        attributes.put(key, value);
        return this;
    }


    public long getOid() {
        return oid;
    }


    public void setOid(long oid) {
        this.oid = oid;
    }


    public String getAction() {
        return action;
    }


    public void setAction(String action) {
        this.action = action;
    }


    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns the boxed value, which starts as true. visible(boolean) and setVisible can only set
     * it to true or false.
     */
    public Boolean isVisible() {
        return visible;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public Map<String, Object> getAttributes() {
        return attributes;
    }


    /**
     * Replaces the whole map, so the constructor defaults are lost unless the new map holds them.
     * validate then reads from the new map.
     */
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }


    /**
     * An inner (non-static) class, so each FileAttach is tied to an Annotation instance. Its dates
     * are stored already formatted.
     */
    class FileAttach {
        String contentType = "path";
        String content;
        String creationDate;
        String modDate;

        public FileAttach(String content, Date creationDate, Date modDate) {
            this.content = content;
            this.creationDate = PdfJob.pdfDateFormat(creationDate);
            this.modDate = PdfJob.pdfDateFormat(modDate);
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreationDate() {
            return creationDate;
        }

        /**
         * The setter takes a Date, but getCreationDate returns the formatted String.
         */
        public void setCreationDate(Date creationDate) {
            this.creationDate = PdfJob.pdfDateFormat(creationDate);
        }

        public String getModDate() {
            return modDate;
        }

        public void setModDate(Date modDate) {
            this.modDate = PdfJob.pdfDateFormat(modDate);
        }
    }
}
