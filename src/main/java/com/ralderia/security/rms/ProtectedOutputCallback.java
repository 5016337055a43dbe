/*
 * Encrypts content from an InputStream into the ProtectedFileOutputStream the library creates for
 * a chosen policy. When the stream arrives, it copies the source in 16384-byte chunks, closes both
 * streams, posts a Completed status and tells the optional progress task it succeeded. Cancel,
 * failure and copy errors post a Cancelled or Faulted status and report false to the progress
 * task. Each of these outcomes also releases the TaskLatch.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.InputStream;

class ProtectedOutputCallback implements CreationCallback {
    final RMS_Flows flows;
    final TaskLatch completion;
    final BackgroundTask progress;
    final InputStream source;

    ProtectedOutputCallback(RMS_Flows parent, TaskLatch latch, BackgroundTask task, InputStream in) {
        flows = parent;
        completion = latch;
        progress = task;
        source = in;
    }

    @Override
    public Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    @Override
    public void onCancel() {
        // Here the latch is released before progress is told false, whereas writeProtectedContent
        // calls onFinish before releasing, so a waiter may resume before onFinish runs.
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "ProtectedFileOutputStream creation was cancelled", true));
        completion.release();
        if (progress != null) {
            progress.onFinish(false, null, null, null);
        }
    }

    @Override
    public void onSuccess(Object item) {
        writeProtectedContent((ProtectedFileOutputStream) item);
    }

    @Override
    public void onFailure(ProtectionException exception) {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
        completion.release();
        if (progress != null) {
            progress.onFinish(false, null, null, null);
        }
    }

    public void writeProtectedContent(ProtectedFileOutputStream item) {
        int count;
        byte[] buffer = new byte[16384];

        try {
            while ((count = source.read(buffer, 0, buffer.length)) != -1) {
                item.write(buffer, 0, count);
            }
            source.close();
            // The source is closed first, then the protected stream is flushed and closed, all
            // before Completed is posted.
            item.flush();
            item.close();
            flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Content protected", true, RMS_Flows.Signal.Decrypted));
            if (progress != null) {
                progress.onFinish(true, null, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Each close sits in its own try, so a failing close cannot skip the other close or
            // the Faulted status.
            try { source.close(); } catch (Exception ignored) { }
            try { item.close(); } catch (Exception ignored) { }
            flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            if (progress != null) {
                progress.onFinish(false, null, null, null);
            }
        }
        completion.release();
    }
}
