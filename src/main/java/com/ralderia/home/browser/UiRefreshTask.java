/*
 * Runs on the UI thread after a thumbnail load, refreshing the owner's file list and then calling
 * notifyChanged on the IO manager.
 */
package com.ralderia.home.browser;

import com.ralderia.app.AppInstance;

class UiRefreshTask implements Runnable {
    final PathLoadCallback callback;

    UiRefreshTask(final PathLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.task.handler.owner.fileBrowser.refreshList(true);
        AppInstance.getInstance().getIoManager().notifyChanged();
    }
}
