/*
 * Holds a page string and a split flag for page extraction. Both are nullable and have no
 * defaults, so an unset field reads as null.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;

public class ExtractPageJobOption implements ExtraJobOption {
	String pages;
	Boolean splitPage;

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public Boolean getSplitPage() {
		return splitPage;
	}

	public void setSplitPage(Boolean splitPage) {
		this.splitPage = splitPage;
	}
}
