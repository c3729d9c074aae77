/*
 * Describes one merge input: a source location kept as text in srcFilePath, plus a page range kept
 * as text. The URI and Range overloads convert through toString(), so passing null to them throws
 * NullPointerException.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.cmd.Range;

import java.net.URI;

public class MergeResource {
	String srcFilePath;
	String range;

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
		return range(range.toString());
	}

	public MergeResource range(String range) {
		this.range = range;
		return this;
	}

	public MergeResource resourceUri(URI uri) {
		return resourceUri(uri.toString());
	}

	public MergeResource resourceUri(String uri) {
		this.srcFilePath = uri;
		return this;
	}

}
