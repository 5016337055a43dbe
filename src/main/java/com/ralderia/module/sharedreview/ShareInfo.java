package com.ralderia.module.sharedreview;

/**
 * The head of a reviewer's share file (SharedReviewManager.createShareFile): channel title, link,
 * description, build date, and the review and reviewer fields of its reviewInfo element.
 */
class ShareInfo {
    final SharedReviewManager manager;
    String title;
    String link;
    String description;
    String lastBuildDate;
    String generator;
    String initiator;
    String reviewId;
    String corporation;
    String deadline;
    String displayName;
    String email;
    String isAdmin;
    String jobTitle;
    String versionInfo;

    ShareInfo(SharedReviewManager manager) {
        this.manager = manager;
    }
}
