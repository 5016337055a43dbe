/*
 * Posted by RetryThread after a 200 reply. It hides the reload label and puts the display name
 * back in place of the failure text.
 */
package com.ralderia.read.urldownload;

import android.view.View;

class HideReloadRunnable implements Runnable {
    final RetryThread parent;

    HideReloadRunnable(RetryThread retryThread){
        parent = retryThread;
    }
    @Override
    public void run() {
        parent.parent.parent.owner.reloadText.setVisibility(View.INVISIBLE);
        parent.parent.parent.owner.fileNameText.setText(parent.parent.parent.owner.displayName);
    }
}
