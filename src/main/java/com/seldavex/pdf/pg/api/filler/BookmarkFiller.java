/*
 * Builds a bookmark tree from a flat list of options and adds it as one BookMark step. Each option
 * names its node, an optional parent node, a title and a one-based page. Options become (node,
 * (parent, page)) pairs. Leaf pages are then attached to their parents and removed from the list,
 * pass by pass, until only root pages remain. An elapsed-time check runs after each pass.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.common.lang.Duet;
import com.seldavex.common.util.DateUtils;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.BookmarkJob;
import com.seldavex.pdf.pg.api.job.BookmarkJobOption;
import com.seldavex.pdf.pg.entity.BookMark;
import com.seldavex.pdf.pg.entity.BookMarkPage;
import com.seldavex.pdf.pg.lang.TaskBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public enum BookmarkFiller implements ExtraJobFiller {

    INSTANCE;

    /**
     * The limit in seconds; it is multiplied by DateUtils.MILISECONDS_FOR_A_SECOND before it is
     * compared with elapsed milliseconds.
     */
    private static final long BOOKMARK_FILLING_TIMEOUT = 300L;

    public ExtraJobType type() {
        return ExtraJobType.bookmark;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {

        final BookmarkJob bookmarkJob = (BookmarkJob) extraJob;

        final List<BookMarkPage> bookMarkPages = transformToBookMarkPages(
                task,
                bookmarkJob.getOptions());

        return task.next(BookMark.create().bookMarkPages(bookMarkPages));
    }

    /**
     * Returns the root pages in their original option order, with their descendants attached
     * through subPage.
     */
    protected List<BookMarkPage> transformToBookMarkPages(final TaskBuilder task,
                                                          final List<BookmarkJobOption> options) {
        // Holds every node named as a parent, plus each root's own node, so roots never count as
        // leaves.
        final HashSet<String> parentNodes = new HashSet<String>();
        final List<Duet<String, Duet<String, BookMarkPage>>> pages = new ArrayList<Duet<String, Duet<String, BookMarkPage>>>();

        for (final BookmarkJobOption option : options) {

            parentNodes.add(Is.nil(option.getParentNode()) ? option.getNode() : option
                    .getParentNode());

            // In each pair, first is the node id; second pairs the parent id (null for a root)
            // with the page, whose index is made zero-based.
            pages.add(new Duet<String, Duet<String, BookMarkPage>>(
                    option.getNode(),
                    new Duet<String, BookMarkPage>(option.getParentNode(),
                            new BookMarkPage(option.getTitle(), option.getPageNo() - 1))));
        }

        establishBookmarkPages(task, options, parentNodes, pages);

        final List<BookMarkPage> bookMarkPages = new ArrayList<BookMarkPage>();

        for (final Duet<String, Duet<String, BookMarkPage>> page : pages) {
            bookMarkPages.add(page.getSecond().getSecond());
        }

        return bookMarkPages;
    }

    /**
     * Example: root A, B under A, C under B. Pass one: parentNodes is {A, B}, so C is a leaf and
     * goes under B; the list becomes [A, B] and parentNodes becomes {A}. Pass two: B goes under A
     * and the list is [A]. Its size then equals the root count of 1, so the loop stops. If a pass
     * removes nothing, for example when two nodes name each other as parent, the loop repeats
     * until the time check fires.
     */
    private void establishBookmarkPages(final TaskBuilder task,
                                        final List<BookmarkJobOption> options,
                                        final HashSet<String> parentNodes,
                                        List<Duet<String, Duet<String, BookMarkPage>>> pages) {

        // The number of parentless options is the loop target: folding ends when the list shrinks
        // to this size.
        long rootNodeCount = 0;
        for (final BookmarkJobOption option : options) {

            if (Is.nil(option.getParentNode())) {
                rootNodeCount++;
            }
        }

        final long startedAt = System.currentTimeMillis();

        // Fold leaf pages into their parents until only root pages remain
        while (rootNodeCount < pages.size()) {

            matchChildrenBookmarkPages(parentNodes, pages);

            // Compares the time elapsed since startedAt with the limit after each pass, and
            // records the task name as jobId.
            If.greaterThan(BOOKMARK_FILLING_TIMEOUT * DateUtils.MILISECONDS_FOR_A_SECOND,
                    (System.currentTimeMillis() - startedAt)).code().process().timeout().error().end()
                    .message("Unexpected timeout exception occurred.").snapshot(
                            "jobId",
                            task.name()).fire();
        }
    }

    /**
     * One folding pass. Pages whose node is in parentNodes survive. Every other page is attached
     * under each survivor whose node equals its parent id; there is no break, so duplicate node
     * ids each receive it. A leaf whose parent is not among the survivors is dropped without being
     * attached.
     */
    private void matchChildrenBookmarkPages(final HashSet<String> parentNodes,
                                            List<Duet<String, Duet<String, BookMarkPage>>> pages) {
        final List<Duet<String, Duet<String, BookMarkPage>>> nonLeafNodes = new ArrayList<Duet<String, Duet<String, BookMarkPage>>>();
        final List<Duet<String, Duet<String, BookMarkPage>>> leafNodes = new ArrayList<Duet<String, Duet<String, BookMarkPage>>>();

        for (final Duet<String, Duet<String, BookMarkPage>> page : pages) {

            if (parentNodes.contains(page.getFirst())) {
                nonLeafNodes.add(page);
            } else {
                leafNodes.add(page);
            }
        }

        for (final Duet<String, Duet<String, BookMarkPage>> leafNode : leafNodes) {

            for (Duet<String, Duet<String, BookMarkPage>> nonLeafNode : nonLeafNodes) {

                if (nonLeafNode.getFirst().equals(leafNode.getSecond().getFirst())) {
                    nonLeafNode.getSecond().getSecond().subPage(leafNode.getSecond().getSecond());
                }
            }
        }

        // Refills the caller's list in place, so establishBookmarkPages sees the reduced size.
        pages.clear();

        pages.addAll(nonLeafNodes);

        // Rebuilt from the survivors: a root adds its own node and any other page adds its parent.
        // On the next pass, survivors that no one names as parent become leaves.
        parentNodes.clear();
        for (final Duet<String, Duet<String, BookMarkPage>> page : pages) {
            if (Is.nil(page.getSecond().getFirst())) {
                parentNodes.add(page.getFirst());
            } else {
                parentNodes.add(page.getSecond().getFirst());
            }
        }
    }
}
