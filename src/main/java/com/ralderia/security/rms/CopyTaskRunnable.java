/*
 * Packages a file-to-file copy for running on another thread. run passes the stored input and
 * output streams, and the BackgroundTask used for progress, to flows.copyTask.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BackgroundTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;

class CopyTaskRunnable implements Runnable {
    final FileInputStream inputStream;
    final FileOutputStream outputStream;
    final RMS_Flows flows;
    final BackgroundTask progress;

    CopyTaskRunnable(RMS_Flows f, FileInputStream in, FileOutputStream out, BackgroundTask task) {
        flows = f;
        inputStream = in;
        outputStream = out;
        progress = task;
    }

    @Override
    public void run() {
        flows.copyTask(inputStream, outputStream, progress);
    }
}
