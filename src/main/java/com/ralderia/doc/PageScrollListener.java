package com.ralderia.doc;

/**
 * Told by the document view when the current page changes and when scrolling to a page starts and
 * ends.
 */
public interface PageScrollListener {
    void onPageChanged(int oldPageIndex, int currentPageIndex);

    void onScrollStarted(int pageIndex);

    void onScrollEnded(int pageIndex);
}
