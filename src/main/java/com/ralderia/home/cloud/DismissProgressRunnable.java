/*
 * Closes the panel's progress dialog; UploadAllRunnable posts it to the UI thread after its loop
 * ends.
 */
package com.ralderia.home.cloud;

class DismissProgressRunnable implements Runnable {
    final UploadAllRunnable owner;
    DismissProgressRunnable(UploadAllRunnable uploadRunnable) {
        owner = uploadRunnable;
    }
    @Override
    public void run() {
        owner.panel.progressDialog.dismiss();
    }
}
