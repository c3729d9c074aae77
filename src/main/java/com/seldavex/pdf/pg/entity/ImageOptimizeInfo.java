/*
 * Carries optional image-optimization settings: a reduction ratio, an operation type and a JPEG
 * quality. They are kept as nullable wrappers that stay null until set, and ImageOptimize
 * serializes the object to JSON. The two constants are candidate values for type(), which stores
 * any Integer without checking it.
 */
package com.seldavex.pdf.pg.entity;

public class ImageOptimizeInfo {
	public static final int IMAGE_RESIZE = 0;
	public static final int GRAY_COLOR_IMAGE_TO_G4 = 1;
	private Double reductionRatio;
	private Integer type;
	private Integer jpegQuality;

	public static ImageOptimizeInfo create() {
		return new ImageOptimizeInfo();
	}

	public Integer getJpegQuality() {
		return jpegQuality;
	}

	public Integer getType() {
		return type;
	}

	public Double getReductionRatio() {
		return reductionRatio;
	}

	public ImageOptimizeInfo jpegQuality(Integer jpegQuality) {
		this.jpegQuality = jpegQuality;
		return this;
	}

	public ImageOptimizeInfo type(Integer type) {
		this.type = type;
		return this;
	}

	public ImageOptimizeInfo reductionRatio(Double reductionRatio) {
		this.reductionRatio = reductionRatio;
		return this;
	}

}
