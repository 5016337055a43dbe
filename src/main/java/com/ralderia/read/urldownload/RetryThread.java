/*
 * Retries a failed download in two phases on a background thread. The first GET checks for a 200
 * reply, records the length in the bar and in retryTotalLength, hides the reload label and
 * re-sizes the target file; a failure here calls onDownloadFailed. The second request sends a
 * Range from resumePosition, and on 206 or 200 it starts a new DownloadThread that continues from
 * that position.
 */
package com.ralderia.read.urldownload;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class RetryThread extends Thread {

    final ReloadTouchListener parent;

    RetryThread(ReloadTouchListener reloadTouchListener) {
        parent = reloadTouchListener;
    }

    /**
     * Same containment check as in the other threads. A name resolving outside the directory
     * throws IOException, which the outer catch turns into onDownloadFailed.
     */
    private static File resolveTarget(String dir, String name) throws IOException {
        File base = new File(dir + "/").getCanonicalFile();
        File target = new File(dir + "/" + name).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.getPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(parent.parent.owner.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            try {
                parent.parent.owner.retryResponseCode = connection.getResponseCode();
            } catch (Exception e) {
                connection.disconnect();
                parent.parent.owner.onDownloadFailed();
                Logger.error("getResponseCode", "eeeeeeeeeeeeeeeeeeee");
                e.printStackTrace();
                return;
            }


            if (parent.parent.owner.retryResponseCode == 200) {
                int i = connection.getContentLength();
                connection.disconnect();
                // getContentLength gives -1 when the length is unknown. In that case the bar's max
                // and retryTotalLength keep their earlier values and the file is not resized.
                if (i != -1) {
                    parent.parent.owner.progressBar.setMax(i);
                    UrlDownloadManager.retryTotalLength = i;
                }
                AppInstance.getInstance().getRenderer().getHandler().post(new HideReloadRunnable(this));
                // Setting the same length as before keeps the bytes already written below
                // resumePosition.
                RandomAccessFile randomAccessFile = new RandomAccessFile(resolveTarget(parent.parent.owner.saveDir, parent.parent.owner.fileName), "rwd");
                try {
                    if (i != -1)
                        randomAccessFile.setLength(i);
                } finally {
                    randomAccessFile.close();
                }
            } else {
                connection.disconnect();
                parent.parent.owner.onDownloadFailed();
                return;
            }
        } catch (Exception exception) {
            parent.parent.owner.onDownloadFailed();
            exception.printStackTrace();
            return;
        }
        // Resume from the last written position
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(parent.parent.owner.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            // The probe's end is totalLength from the first connect, while the new thread is given
            // retryTotalLength. For a 1000-byte file with resumePosition 400, the probe asks for
            // bytes=400-1000.
            connection.setRequestProperty("Range", "bytes=" + UrlDownloadManager.resumePosition + "-" + UrlDownloadManager.totalLength);
            try {
                parent.parent.owner.retryRangeResponseCode = connection.getResponseCode();
            } catch (Exception e) {
                // A failure of this probe only prints the trace and does not call
                // onDownloadFailed.
                connection.disconnect();
                e.printStackTrace();
                return;
            }
            connection.disconnect();
            // This check also accepts 200, but the new thread still requires 206 for its own
            // request.
            if (parent.parent.owner.retryRangeResponseCode == 206 || parent.parent.owner.retryRangeResponseCode == 200) {
                AppInstance.getInstance().getRenderer().getHandler().post(new ResetProgressDrawableRunnable(this));
                // rangeStart is threadId again, so the new thread reads the same offset file. If
                // that file holds 500 and resumePosition is 400, downloadedBytes grows by 100.
                parent.parent.owner.downloadThread = new DownloadThread(parent.parent.owner, UrlDownloadManager.threadId, UrlDownloadManager.resumePosition, UrlDownloadManager.retryTotalLength, parent.parent.owner.saveDir, parent.parent.owner.listener, parent.parent.owner.intent, parent.parent.owner.downloading);
                parent.parent.owner.downloadThread.start();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
