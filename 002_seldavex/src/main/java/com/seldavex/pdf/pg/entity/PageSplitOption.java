/*
 * Holds the three page-split settings that PageExtract serializes to JSON as its
 * inputResourceContents argument; each setter stores one value and returns the same instance so
 * calls chain.
 */
package com.seldavex.pdf.pg.entity;

public class PageSplitOption {
	String outputFileNameFormat;
	int pageNumberFieldWidth;
	int pageNumberFillChar;

	/**
	 * Without setters the format stays null and both numeric fields stay 0, which is the state
	 * PageExtract's constructor sends.
	 */
	public static PageSplitOption create() {
		return new PageSplitOption();
	}

	public PageSplitOption outputFileNameFormat(String outputFileNameFormat) {
		this.outputFileNameFormat = outputFileNameFormat;
		return this;
	}

	public String getOutputFileNameFormat() {
		return this.outputFileNameFormat;
	}
	
	public PageSplitOption pageNumberFieldWidth(int pageNumberFieldWidth) {
		this.pageNumberFieldWidth = pageNumberFieldWidth;
		return this;
	}

	public int getPageNumberFieldWidth() {
		return this.pageNumberFieldWidth;
	}

	public PageSplitOption pageNumberFillChar(int pageNumberFillChar) {
		this.pageNumberFillChar = pageNumberFillChar;
		return this;
	}
	
	public int getPageNumberFillChar() {
		return this.pageNumberFillChar;
	}

	
}
