/*
 * Downloads the given file items one after another on a worker thread. For each item it sets
 * isDownloading, starts downloadFile with a CloudAuthCallback, and polls the flag every second
 * until it is cleared. The next download therefore starts only after the previous one reports
 * back. When all items are done, it posts DismissAndRefreshTask to the UI thread.
 */
package com.ralderia.home.cloud;

import com.ralderia.app.AppInstance;

import java.util.ArrayList;
import java.util.List;

class DownloadAllRunnable implements Runnable {
    final CloudHomeModule panel;
    private int index;
    private List<com.ralderia.view.filebrowser.adapter.FileItem> files;

    DownloadAllRunnable(CloudHomeModule panel, List<com.ralderia.view.filebrowser.adapter.FileItem> items) {
        this.panel = panel;
        // The items are copied into a new list, so later changes to the caller's list do not
        // affect the loop.
        this.files = new ArrayList<com.ralderia.view.filebrowser.adapter.FileItem>();
        this.files.addAll(items);
    }
    @Override
    public void run() {
        for (index = 0; index < files.size(); index++) {
            panel.isDownloading = true;

            panel.currentServer.account.downloadFile(panel.currentServer, panel.currentFolder,
                files.get(index).path, 0, new CloudAuthCallback(this));

            while (panel.isDownloading) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        AppInstance.getInstance().getHomeModule().getActivity()
            .runOnUiThread(new DismissAndRefreshTask(this));
    }
}
