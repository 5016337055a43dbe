package com.ralderia.read.urldownload;

class UpdateProgressRunnable implements Runnable {
    final DownloadThread parent;

    UpdateProgressRunnable(DownloadThread downloadThread){
        parent = downloadThread;
    }
    public void run() {
        parent.owner.progressBar.setProgress(UrlDownloadManager.downloadedBytes);
        parent.owner.percentText.setText(parent.owner.progressBar.getProgress() * 100 / parent.owner.progressBar.getMax() + "%" );
    }
}
