/*
 * Transfers the bytes of one URL download on a background thread. It may take a resume offset from
 * a text file, then sends a GET with a Range header. On a 206 reply it streams the body into the
 * target file at that offset, adds each chunk to the manager's static counter and posts a progress
 * update. After the stream ends it unregisters the manager's listener, posts a view reset and
 * reports success only if the file is found in downloadDir while downloading is still true. Any
 * exception goes to onDownloadFailed.
 */
package com.ralderia.read.urldownload;

import android.content.Intent;
import android.net.Uri;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    private int rangeEnd;
    final UrlDownloadManager owner;
    private int rangeStart;

    /**
     * Byte position the Range request starts from. It is replaced by the saved offset when an
     * offset file exists.
     */
    private int resumeOffset;
    private BackgroundTask listener;

    private String saveDir;
    private final Intent intent;

    /**
     * downLoading is written to the shared flag at once, before the thread starts; run then sets
     * it to true again.
     */
    public DownloadThread(UrlDownloadManager manager, int rangeStart, int resumeOffset, int rangeEnd, String saveDir, BackgroundTask listener, Intent intent, boolean downLoading) {
        owner = manager;
        owner.downloading = downLoading;
        this.rangeStart = rangeStart;
        this.resumeOffset = resumeOffset;
        this.rangeEnd = rangeEnd;
        this.saveDir = saveDir;
        this.listener = listener;
        this.intent = intent;
    }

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
        owner.downloading = true;
        try {
            // A saved offset from an earlier run overrides the start position
            File offsetFile = new File(saveDir + rangeStart + ".txt");
            // The name joins saveDir and rangeStart with no separator, so "/a/b" and 1 give
            // "/a/b1.txt". If the file holds 500 while resumeOffset is 0, downloadedBytes gains
            // 500 and the request starts at byte 500. Text that is not a number makes parseInt
            // throw, which ends in onDownloadFailed.
            if(offsetFile.exists() && offsetFile.length()>0){
                FileInputStream offsetStream = new FileInputStream(offsetFile);
                byte[] offsetBuffer = new byte[1024];
                int j = offsetStream.read(offsetBuffer);
                int i = Integer.parseInt(new String(offsetBuffer, 0, j));
                UrlDownloadManager.downloadedBytes += i - resumeOffset;
                resumeOffset = i;
                offsetStream.close();
            }
            Uri uri = intent.getData();
            // The URL is taken from the intent and written back to owner.url, replacing whatever
            // the manager held.
            owner.url = uri.toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(owner.url).openConnection();
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            // HTTP range ends are inclusive. With resumeOffset 0 and rangeEnd 1000 this asks for
            // bytes=0-1000, and the server clamps an end that lies beyond the last byte.
            String range = "bytes=" + resumeOffset + "-" + rangeEnd;
            connection.setRequestProperty("Range", range);
            System.out.println("\u0153\ufb02\u2265\u00c3\u2019\u00ca\u00a0\u00b5\u0153\u00ac\u2018\u00ff\u00a3\u222b"+rangeStart+"\u0153\u00ac\u2018\u00ff\u00a3\u222b---" + resumeOffset + "--->" + rangeEnd);
            try{
                owner.downloadResponseCode = connection.getResponseCode();
            }catch(Exception e){
                owner.onDownloadFailed();
                Logger.error("getResponseCode", "eeeeeeeeeeeeeeeeeeee");
                e.printStackTrace();
                return;
            }


            // A server that ignores Range and answers 200 reaches the throw below and so ends in
            // onDownloadFailed.
            if(owner.downloadResponseCode == 206)
            {
                InputStream inputStream = connection.getInputStream();
                RandomAccessFile randomAccessFile = null;
                try {
                randomAccessFile = new RandomAccessFile(resolveTarget(saveDir, owner.fileName), "rwd");
                // Seeking places each byte at its own file position inside the file that
                // ConnectThread or RetryThread already sized.
                randomAccessFile.seek(resumeOffset);
                int count = 0;
                byte[] buffer = new byte[1024];
                int i;
                // downloading is checked after each read. Clearing it from the back key or a
                // restart click therefore ends the loop at a chunk boundary and keeps the bytes
                // already written.
                while (((i = inputStream.read(buffer)) != -1) && (owner.downloading)) {
                    randomAccessFile.write(buffer, 0, i);
                    count += i;
                    synchronized (this) {
                        // resumePosition mirrors the running total so that RetryThread can
                        // continue from it. The lock is this thread object.
                        UrlDownloadManager.downloadedBytes += i;
                        UrlDownloadManager.resumePosition = UrlDownloadManager.downloadedBytes;
                        AppInstance.getInstance().getRenderer().getHandler().post(new UpdateProgressRunnable(this));
                    }
                }
                } finally {
                inputStream.close();
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                }
                AppInstance.getInstance().getReader().unregister(owner.registeredListener);
            } else {
                throw new IOException("Unexpected response code: " + owner.downloadResponseCode);
            }
            AppInstance.getInstance().getRenderer().getHandler().post(new ResetDownloadViewRunnable(this));

            File dir = new File(owner.downloadDir);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                int i = 0;
                while (i < files.length) {
                    File file = files[i];
                    // Success is reported once for each matching directory entry, and only while
                    // downloading is still true, so a cancelled transfer does not report success
                    // here.
                    if (file.getName().equals(owner.fileName) && owner.downloading) {
                        listener.onFinished(true, null, null, null);
                    }
                    i += 1;
                }
            }
            Logger.debug("liming","download done");
        } catch (Exception exception) {
            owner.onDownloadFailed();
            Logger.error("download","\u9000\u51fa\u5e94\u7528");
            exception.printStackTrace();
        }
    }
}
