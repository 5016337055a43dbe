package com.ralderia.module.sharedreview;

/**
 * One SyncData entry of CollabSyncData.xml: a review the user takes part in.
 */
class CollabSyncInfo {
    String commentServer;
    String type;
    String commentSource;
    String reviewId;
    String pathName;
    String sentDate;
    String deadDate;
    String from;
    String to;
    String cc;
    int numReviewers;
    int workstate;
    String isInitiator;
}
