/*
 * Holds the shared defaults for stamp options: zero margins, full opacity, centered alignment,
 * shown on screen and in print, and pages "1-". The margin getters change the sign of the stored
 * value depending on the alignment. Callers therefore get offsets whose sign matches the anchor
 * edge.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.Alignment;

public abstract class StampJobOption {
	Integer horMargin = 0;
	Integer verMargin = 0;
	Double opacity = 1.0;
	Alignment alignment = Alignment.CENTER;
	boolean showWhenDisplaying = true;
	boolean showWhenPrinting = true;
	String pages = "1-";

	public Integer getHorMargin() {
		// 우측 정렬인 경우 수평 값 반전
		if (alignment.inRight()) {
			// With horMargin 20 and a right alignment this returns -20. A null alignment or, when
			// right-aligned, a null horMargin throws NullPointerException.
			return horMargin * -1;
		}

		return horMargin;
	}

	public void setHorMargin(Integer horMargin) {
		this.horMargin = horMargin;
	}

	public Integer getVerMargin() {
		// 좌측 상단, 중앙 상단, 우측 상단 등 Y축 기준(Top)이 상단인 경우 수직 값 반전
		if (alignment.inTop()) {
			// With verMargin 15 and a top alignment this returns -15, while other alignments
			// return 15. A null margin only fails when the alignment is at the top.
			return verMargin * -1;
		}

		return verMargin;
	}

	public void setVerMargin(Integer verMargin) {
		this.verMargin = verMargin;
	}

	public Double getOpacity() {
		return opacity;
	}

	public void setOpacity(Double opacity) {
		this.opacity = opacity;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public Boolean isShowWhenDisplaying() {
		return showWhenDisplaying;
	}

	/**
	 * The Boolean argument is unboxed into a primitive field, so passing null throws
	 * NullPointerException. The same holds for setShowWhenPrinting.
	 */
	public void setShowWhenDisplaying(Boolean showWhenDisplaying) {
		this.showWhenDisplaying = showWhenDisplaying;
	}

	public Boolean isShowWhenPrinting() {
		return showWhenPrinting;
	}

	public void setShowWhenPrinting(Boolean showWhenPrinting) {
		this.showWhenPrinting = showWhenPrinting;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

}
