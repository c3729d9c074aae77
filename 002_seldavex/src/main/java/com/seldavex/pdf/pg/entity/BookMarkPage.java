/*
 * Holds one bookmark entry, its text, target page and nested entries, built by chained calls that
 * each return the same object so a tree can be assembled fluently. Both subPage adders obtain the
 * children list through children().
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;

public class BookMarkPage {

	String text;
	/**
	 * Target page number; stays 0 when dest() is never called.
	 */
	int dest;
	List<BookMarkPage> children;

	public static BookMarkPage create() {
		return new BookMarkPage();
	}

	public BookMarkPage text(String title) {
		this.text = title;
		return this;
	}

	public String getText() {
		return text;
	}

	public BookMarkPage dest(int page) {
		this.dest = page;
		return this;
	}

	public int getdest() {
		return dest;
	}

	public BookMarkPage subPage(String title, int page) {
		BookMarkPage bookmarkPage = BookMarkPage.create().text(title).dest(page);
		return subPage(bookmarkPage);
	}

	/**
	 * Inserts at the given position and shifts later children back; an index below zero or above
	 * the current child count makes ArrayList.add throw IndexOutOfBoundsException.
	 */
	public BookMarkPage subPage(int index, String title, int page) {
		BookMarkPage bookmarkPage = BookMarkPage.create().text(title).dest(page);
		return subPage(index, bookmarkPage);
	}

	public BookMarkPage subPage(int index, BookMarkPage subPage) {
		children().add(index, subPage);
		return this;
	}

	public BookMarkPage subPage(BookMarkPage subPage) {
		children().add(subPage);
		return this;
	}

	private List<BookMarkPage> children() {
		if (Is.nil(children)) {
			synchronized (this) {
				if (Is.nil(children)) {
					children = new ArrayList<BookMarkPage>();
				}
			}
		}
		return children;
	}

}
