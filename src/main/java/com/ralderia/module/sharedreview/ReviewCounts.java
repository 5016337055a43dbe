package com.ralderia.module.sharedreview;

/**
 * How many review items the last sync added, edited and deleted.
 */
public class ReviewCounts {
    final SharedReviewManager manager;
    public int added;
    public int edited;
    public int deleted;

    ReviewCounts(SharedReviewManager manager) {
        this.manager = manager;
    }
}
