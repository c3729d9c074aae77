/*
 * Holds image-extraction settings: image type, a multi-TIFF flag, a page string and a scale. All
 * four are nullable objects with no defaults or checks. The flag's accessors are named
 * getIsMultiTiff and setIsMultiTiff, which fixes its bean property name as isMultiTiff.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;
import com.seldavex.pdf.pg.api.ImageType;

public class ExtractImageJobOption implements ExtraJobOption {
	ImageType imageType;
	Boolean isMultiTiff;
	String pages;
	Integer scale;

	public ImageType getImageType() {
		return imageType;
	}

	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}

	public Boolean getIsMultiTiff() {
		return isMultiTiff;
	}

	public void setIsMultiTiff(Boolean multiTiff) {
		isMultiTiff = multiTiff;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}
}
