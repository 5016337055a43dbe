package com.ralderia.module.emailreview;

/**
 * One tracker row: a review the user joined, as listed in CollabSyncData.xml. type 2 email
 * review, 3 cloud review, 1 the others; title holds the review id.
 */
public class EmailReviewItem {
    public String name;
    public String path;
    public String title;
    public int type;
}
