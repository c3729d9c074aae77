/*
 * Fluent holder for one text watermark's text, size, color, font, bold flag and OCG name;
 * position, opacity and page range come from WatermarkCommon, and Watermark gathers instances in a
 * WatermarkCollection that it serializes to JSON.
 */
package com.seldavex.pdf.pg.entity;

public class TextWatermark extends WatermarkCommon<TextWatermark> {
	String text;
	int size;
	String color;
	String fontName;
	String ocgName;
	boolean bold;

	/**
	 * Private, so instances come only from create(); until set, size is 0, bold is false and the
	 * strings are null.
	 */
	private TextWatermark() {
	}

	public static TextWatermark create() {
		return new TextWatermark();
	}

	public TextWatermark text(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}

	public TextWatermark size(int size) {
		this.size = size;
		return this;
	}

	public int getSize() {
		return size;
	}

	public TextWatermark color(String color) {
		this.color = color;
		return this;
	}

	public String getColor() {
		return color;
	}

	public TextWatermark fontName(String fontName) {
		this.fontName = fontName;
		return this;
	}

	public String getFontName() {
		return fontName;
	}

	public TextWatermark ocgName(String ocgName) {
		this.ocgName = ocgName;
		return this;
	}

	public String getOcgName() {
		return ocgName;
	}

	public TextWatermark bold(boolean bold) {
		this.bold = bold;
		return this;
	}

	public boolean isBold() {
		return bold;
	}

}
