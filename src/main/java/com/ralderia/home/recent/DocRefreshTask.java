/*
 * Runs on the UI thread after a recent-list thumbnail reload and only calls notifyChanged on the
 * IO manager.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppInstance;

class DocRefreshTask implements Runnable {
    final DocLoadCallback callback;

    DocRefreshTask(final DocLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppInstance.getInstance().getIoManager().notifyChanged();
    }
}
