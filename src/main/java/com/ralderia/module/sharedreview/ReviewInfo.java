package com.ralderia.module.sharedreview;

/**
 * The review the open document belongs to: its name, source, sender and deadline, and the
 * reviewer's own entry as the cloud API's add_review_info takes it.
 */
public class ReviewInfo {
    public String name;
    public String source;
    public String sender;
    public String deadline;
    public String reviewerId;
    public String reviewerEmail;
    public String userEmail;
    public boolean isInitiator;
    public String version;

    public String reviewId;
    public String addedCc;
    public String addedTo;
    public String displayName;
    public String email;
    public String initiator;
    public String isAdmin;
    public String versionInfo;
}
