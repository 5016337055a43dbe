package com.ralderia.module.sharedreview;

/**
 * This reviewer's entry in the review the open document belongs to, as the cloud API's
 * add_review_info takes it.
 */
public class ReviewInfo {
    public String reviewId;
    public String addedCc;
    public String addedTo;
    public String deadline;
    public String displayName;
    public String email;
    public String initiator;
    public String isAdmin;
    public String versionInfo;
}
