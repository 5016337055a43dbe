package com.ralderia.module.sharedreview;

/**
 * The annotations one reviewer file brought in: the document, review and reviewer it belongs to
 * (as kept in the ShareReviewModule table) and how many items it held.
 */
public class AnnotationList {
    public String docName;
    public String email;
    public String reviewId;
    public String name;
    public String jobTitle;
    public String type;
    public String count;
}
