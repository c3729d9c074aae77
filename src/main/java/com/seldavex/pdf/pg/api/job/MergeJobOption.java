/*
 * Holds one merge source as a URI plus its page string. MergeFiller reads the URI's extension to
 * choose between merging directly and converting first.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;

import java.net.URI;

public class MergeJobOption implements ExtraJobOption {
	private URI mergeSrcUri;
	private String pages;

	public URI getMergeSrcUri() {
		return mergeSrcUri;
	}

	public void setMergeSrcUri(URI mergeSrcUri) {
		this.mergeSrcUri = mergeSrcUri;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}
}
