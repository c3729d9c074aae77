package com.seldavex.pdf.pg.api.job;

import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.pdf.pg.api.ExtraJobOption;

/**
 * A text stamp: the text and its font, placed as StampJobOption says. The numbers and flags are
 * boxed, so an unset one throws when LetterStampFiller unboxes it.
 */
public class LetterStampJobOption extends StampJobOption implements ExtraJobOption {
	private String text;
	private Integer fontSize;
	private String color;
	private Boolean bold;
	private Boolean italic;
	private Integer rotation;
	private String fontName;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public String color() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Boolean getBold() {
		return bold;
	}

	public void setBold(Boolean bold) {
		this.bold = bold;
	}

	public Boolean getItalic() {
		return italic;
	}

	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	public Integer getRotation() {
		return rotation;
	}

	public void setRotation(Integer rotation) {
		this.rotation = rotation;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	@Override
	public String toString() {
		return ReflectionUtils.describeInstance(this);
	}
}
