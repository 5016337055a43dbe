/*
 * Transfers the given items one at a time on a worker thread. For each item it makes sure the
 * local folder for the current server's user and folder path exists, then builds a target path in
 * it. If a file already has that name, the path is replaced through getUniqueName. It calls
 * uploadFile with an UploadCallback and polls isDownloading every second until
 * UploadCallback.logout clears it. After the last item, it posts DismissProgressRunnable to close
 * the progress dialog.
 */
package com.ralderia.home.cloud;

import com.ralderia.app.util.FileUtil;
import com.ralderia.app.AppInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UploadAllRunnable implements Runnable {
    final CloudHomeModule panel;
    private int index;
    private ArrayList<com.ralderia.view.filebrowser.adapter.FileItem> files;
    private String targetPath;
    UploadAllRunnable(CloudHomeModule panel, List<com.ralderia.view.filebrowser.adapter.FileItem> files) {
        this.panel = panel;
        this.files = new ArrayList<com.ralderia.view.filebrowser.adapter.FileItem>();
        this.files.addAll(files);
    }
    @Override
    public void run() {
        for (index = 0; index < files.size(); index++) {
            panel.isDownloading = true;

            if (!new File(panel.currentServer.account.getLocalRoot() 
                    + panel.currentServer.userName + panel.currentFolder.path).exists()) {
                CloudUtil.createDirectory(panel.currentServer.account.getLocalRoot() + panel.currentServer.userName 
                    + panel.currentFolder.path);
            }
            targetPath = panel.currentServer.account.getLocalRoot() + panel.currentServer.userName + panel.currentFolder.path
                + files.get(index).displayName;
            // An existing file at the target is not reused; getUniqueName supplies another path.
            if (new File(targetPath).exists()) {
                targetPath = com.ralderia.app.util.FileUtil.getUniqueName(targetPath);
            }
            panel.currentServer.account.uploadFile(panel.currentServer, (CloudFileItem) files.get(index),
                targetPath, 0, new UploadCallback(this));
            while (panel.isDownloading) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        AppInstance.getInstance().getHomeModule().getActivity()
            .runOnUiThread(new DismissProgressRunnable(this));
    }
}
