package com.ralderia.read.urldownload;

/**
 * Posted after each chunk DownloadThread writes, to copy the shared byte count into the bar and
 * show it as a percent.
 */
class UpdateProgressRunnable implements Runnable {
    final DownloadThread parent;

    UpdateProgressRunnable(DownloadThread downloadThread){
        parent = downloadThread;
    }
    public void run() {
        parent.owner.progressBar.setProgress(UrlDownloadManager.downloadedBytes);
        int max = parent.owner.progressBar.getMax();
        // The long multiply avoids int overflow, and a zero max shows 0%. For example, 250 of 1000
        // gives 25%.
        parent.owner.percentText.setText((max > 0 ? parent.owner.progressBar.getProgress() * 100L / max : 0) + "%" );
    }
}
