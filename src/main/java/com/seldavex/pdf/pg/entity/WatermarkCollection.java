/*
 * Accumulates image and text watermarks in two ordered lists that Watermark serializes to JSON as
 * one unit argument; adding keeps insertion order and allows duplicates.
 */
package com.seldavex.pdf.pg.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WatermarkCollection {
	List<ImageWatermark> image = new ArrayList<>();
	List<TextWatermark> text = new ArrayList<>();

	private WatermarkCollection() {

	}

	public static WatermarkCollection create() {
		return new WatermarkCollection();
	}

	public WatermarkCollection imageWatermark(ImageWatermark watermark) {
		image.add(watermark);
		return this;
	}

	public WatermarkCollection imageWatermarks(Collection<ImageWatermark> watermarks) {
		image.addAll(watermarks);
		return this;
	}

	public WatermarkCollection textWatermark(TextWatermark watermark) {
		text.add(watermark);
		return this;
	}

	public WatermarkCollection textWatermarks(Collection<TextWatermark> watermark) {
		text.addAll(watermark);
		return this;
	}

	/**
	 * Appends the other collection's entries by reference, so both collections then hold the same
	 * watermark objects; a null argument throws NullPointerException.
	 */
	public WatermarkCollection from(WatermarkCollection other) {
		image.addAll(other.image);
		text.addAll(other.text);
		return this;
	}
}
