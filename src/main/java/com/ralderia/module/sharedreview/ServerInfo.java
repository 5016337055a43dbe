package com.ralderia.module.sharedreview;

/**
 * Where the shared-review cloud service is: its address, the service URL resolved from it, the
 * login answer and the review's document id.
 */
class ServerInfo {
    String serverAddress;
    String serviceUrl;
    String loginInfo;
    String documentId;
}
