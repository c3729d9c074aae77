/*
 * Collects top-level bookmark entries in insertion order; getBookMarks hands back the live list
 * itself, which BookMark serializes to JSON.
 */
package com.seldavex.pdf.pg.entity;

import java.util.ArrayList;
import java.util.List;

public class BookMarkPages {

	List<BookMarkPage> bookMarks = new ArrayList<BookMarkPage>();

	public static BookMarkPages create() {
		return new BookMarkPages();
	}

	public BookMarkPages bookMarkPage(BookMarkPage bookMark) {
		this.bookMarks.add(bookMark);
		return this;
	}

	public List<BookMarkPage> getBookMarks() {
		return bookMarks;
	}

}
