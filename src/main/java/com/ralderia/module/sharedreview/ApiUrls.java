package com.ralderia.module.sharedreview;

/**
 * The shared-review cloud API endpoints. They start empty and are filled from the answer of
 * get_setting_info (SharedReviewManager.parseApiUrls).
 */
class ApiUrls {
    final SharedReviewManager manager;
    String guestLogin;
    String getReviewId;
    String addReviewInfo;
    String getReviewList;
    String sendReviewData;
    String addAnnot;
    String deleteAnnot;
    String updateAnnot;
    String fetchNotation;

    ApiUrls(SharedReviewManager manager) {
        this.manager = manager;
    }
}
