package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;

/**
 * One bookmark: its node name, the node of its parent (none for a root), its title and its
 * 1-based page.
 */
public class BookmarkJobOption implements ExtraJobOption {
	private String node;
	private String parentNode;
	private String title;
	private Integer pageNo;

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getParentNode() {
		return parentNode;
	}

	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
}
