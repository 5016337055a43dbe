/*
 * Serves as the connector passed to uploadFile. logout clears isDownloading, which ends
 * UploadAllRunnable's wait for the current item, and login always returns null.
 */
package com.ralderia.home.cloud;

class UploadCallback implements CloudConnector {
    final UploadAllRunnable owner;
    UploadCallback(UploadAllRunnable uploadRunnable) {
        this.owner = uploadRunnable;
    }
    @Override
    public CloudEntry login(String username, String password) {
        return null;
    }
    @Override
    public void logout() {
        owner.panel.isDownloading = false;
    }
}
