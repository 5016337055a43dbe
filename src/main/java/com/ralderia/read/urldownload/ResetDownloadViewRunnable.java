package com.ralderia.read.urldownload;

/**
 * Posted by DownloadThread after the stream ends. It zeroes the bar and the shared static byte
 * count, and clears the percent and file name labels.
 */
class ResetDownloadViewRunnable implements Runnable {
    final DownloadThread parent;

    ResetDownloadViewRunnable(DownloadThread downloadThread){
        parent = downloadThread;
    }
    public void run() {
        parent.owner.progressBar.setProgress(0);
        UrlDownloadManager.downloadedBytes = 0;
        parent.owner.percentText.setText("");
        parent.owner.fileNameText.setText("");
    }
}
