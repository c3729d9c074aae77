/*
 * Adds an image path and a scale factor to the common watermark settings, both set by chained
 * calls. The constructor is private, so instances come only from create(), and scale stays 0.0
 * until set.
 */
package com.seldavex.pdf.pg.entity;

public class ImageWatermark extends WatermarkCommon<ImageWatermark> {
	String imagePath;
	double scale;

	private ImageWatermark() {
		super();
	}

	public static ImageWatermark create() {
		return new ImageWatermark();
	}

	public ImageWatermark imagePath(String imagePath) {
		this.imagePath = imagePath;
		return this;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public ImageWatermark scale(double scale) {
		this.scale = scale;
		return this;
	}

	public double getScale() {
		return scale;
	}

}
