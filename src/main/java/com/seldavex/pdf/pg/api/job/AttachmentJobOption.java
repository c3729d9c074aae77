package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;

import java.net.URI;

/**
 * A file to attach as an icon at (xPos, yPos) on a page. pageNo is 1-based.
 */
public class AttachmentJobOption implements ExtraJobOption {
	private URI fileUri;
	private Double xPos;
	private Double yPos;
	private Integer pageNo;

	public URI getFileUri() {
		return fileUri;
	}

	public void setFileUri(URI fileUri) {
		this.fileUri = fileUri;
	}

	public Double getxPos() {
		return xPos;
	}

	public void setxPos(Double xPos) {
		this.xPos = xPos;
	}

	public Double getyPos() {
		return yPos;
	}

	public void setyPos(Double yPos) {
		this.yPos = yPos;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
}
