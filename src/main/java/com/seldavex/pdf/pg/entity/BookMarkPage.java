/*
 * Represents one bookmark entry with a title, a destination page and an optional list of child
 * entries. Entries form a tree that is serialized into a bookmark request. Children are added
 * through subPage, either appended or inserted at a position. The child list is created only when
 * the first child arrives.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;

public class BookMarkPage {
    String text;
    /**
     * Boxed, so an entry built with create() has no destination until dest is called.
     */
    Integer dest;
    /**
     * Stays null for an entry that never gets a sub page.
     */
    List<BookMarkPage> children;

    public BookMarkPage() {}

    public BookMarkPage(String title, int page) {
        this.text = title;
        this.dest = page;
    }

    public static BookMarkPage create(String title, int page) {
        return new BookMarkPage(title, page);
    }

    public static BookMarkPage create() {
        return new BookMarkPage();
    }

    public BookMarkPage text(String title) {
        this.text = title;
        return this;
    }

    public String getText() {
        return this.text;
    }

    public BookMarkPage dest(int page) {
        this.dest = page;
        return this;
    }

    public Integer getdest() {
        return this.dest;
    }

    public BookMarkPage subPage(String title, int page) {
        BookMarkPage bookmarkPage = create().text(title).dest(page);

        return subPage(bookmarkPage);
    }


    /**
     * index follows the List.add rules and must lie between 0 and the current child count. For an
     * entry with two children, index 2 appends and index 3 throws IndexOutOfBoundsException.
     */
    public BookMarkPage subPage(int index, String title, int page) {
        BookMarkPage bookmarkPage = create().text(title).dest(page);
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
    /**
     * Creates the list on first use. The null check is repeated under the instance lock so that
     * two threads racing here do not each create a list.
     */
    private List<BookMarkPage> children() {

        if (Is.nil(children)) {
            synchronized (this) {
                if (Is.nil(children)) {
                    children = new ArrayList<>();
                }
            }
        }
        return children;
    }
}
