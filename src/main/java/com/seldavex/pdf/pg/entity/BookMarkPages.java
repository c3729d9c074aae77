/*
 * Holds the ordered list of top-level bookmark entries that BookMark serializes.
 */
package com.seldavex.pdf.pg.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BookMarkPages {

    List<BookMarkPage> bookMarks = new ArrayList<>();

    public static BookMarkPages create() {
        return new BookMarkPages();
    }

    public BookMarkPages bookMarkPage(BookMarkPage bookMark) {
        bookMarks.add(bookMark);
        return this;
    }

    public List<BookMarkPage> getBookMarks() {
        return this.bookMarks;
    }

    /**
     * Appends all pages in the collection's iteration order. A null collection makes addAll throw
     * NullPointerException.
     */
    public void bookMarkPages(Collection<BookMarkPage> pages) {
        bookMarks.addAll(pages);
    }
}
