/*
 * Plain mutable bean whose fields start null and change only through their setters; each getter
 * returns the stored reference unchanged, so an unset field reads back as null.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJobOption;

import java.net.URI;

/**
 * An image stamp: the image and its size, placed as StampJobOption says.
 */
public class ImageStampJobOption extends StampJobOption implements ExtraJobOption {
	private URI imageUri;
	/**
	 * Boxed, so null means no size was given, and unboxing it unchecked throws
	 * NullPointerException.
	 */
	private Double width;
	private Double height;

	public URI getImageUri() {
		return imageUri;
	}

	public void setImageUri(URI imageUri) {
		this.imageUri = imageUri;
	}

	public Double getWidth() {
		return width;
	}

	public void setWidth(Double width) {
		this.width = width;
	}

	public Double getHeight() {
		return height;
	}

	public void setHeight(Double height) {
		this.height = height;
	}
}
