/*
 * Describes one source for a merge: either a file location kept in srcFilePath or the task-unit id
 * of a PdfConversion, together with a page range. Instances come only from create() and are filled
 * in through the fluent methods. resourceConversion calls the conversion's morph() and stores only
 * the id of the returned TaskUnit. Nothing here stops both a path and a task-unit id from being
 * set on the same instance.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.cmd.Range;

import java.net.URI;

public class MergeResource {

	String srcFilePath;
	String range;

	private String resourceTaskUnitId;
	
	private MergeResource() {
	}

	public static MergeResource create() {
		return new MergeResource();
	}

	public String getSrcFilePath() {
		return srcFilePath;
	}

	public String getRange() {
		return range;
	}

	public MergeResource range(Range range) {
		return this.range(range.toString());
	}

	public MergeResource range(String range) {
		this.range = range;
		return this;
	}

	/**
	 * The URI is stored as its toString() form.
	 */
	public MergeResource resourceUri(URI uri) {
		return this.resourceUri(uri.toString());
	}

	public MergeResource resourceUri(String uri) {
		this.srcFilePath = uri;
		return this;
	}

	public String getResourceTaskUnitId() {
		return resourceTaskUnitId;
	}

	public void setResourceTaskUnitId(String resourceTaskUnitId) {
		this.resourceTaskUnitId = resourceTaskUnitId;
	}

    public MergeResource resourceConversion(PdfConversion conversion, Range range) {
        // Converts the Range to text and then behaves like the String overload.
        this.resourceConversion(conversion, range.toString());
        return this;
    }

    public MergeResource resourceConversion(PdfConversion conversion, String range) {
        // The conversion is morphed first, then the range is stored, so either overload leaves
        // both the id and the range set.
        this.resourceConversion(conversion);
        this.range(range);
        return this;
    }

    public MergeResource resourceConversion(PdfConversion conversion) {
        this.resourceTaskUnitId = conversion.morph().getId();
        return this;
    }

}
