/*
 * Drains a decrypted CustomProtectedInputStream delivered by the library into an in-memory
 * ByteArrayOutputStream, then releases a TaskLatch so the waiting caller can read the bytes.
 * Success is signalled through flows.succeeded. Failure and cancel post a Faulted or Cancelled
 * status and release the latch.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ContentCopyCallback implements CreationCallback {

    final ByteArrayOutputStream outputStream;
    final RMS_Flows flows;
    final TaskLatch completion;

    ContentCopyCallback(RMS_Flows parent, ByteArrayOutputStream os, TaskLatch task) {
        this.flows = parent;
        this.outputStream = os;
        this.completion = task;
    }

    @Override
    public Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    @Override
    public void onSuccess(Object result) {
        copyStream((CustomProtectedInputStream) result);
    }

    @Override
    public void onFailure(ProtectionException exception) {
        exception.printStackTrace();
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
        completion.release();
    }

    @Override
    public void onCancel() {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "CustomProtectedOutputStream creation was cancelled", true));
        completion.release();
    }

    public void copyStream(CustomProtectedInputStream stream) {
        if (null != stream) {
            try {
                int count;
                // Reads in 8192-byte chunks until read returns -1; a 20000-byte stream is written
                // as 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                while ((count = stream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                // Set only after the loop finishes. An exception part-way leaves succeeded
                // unchanged, while outputStream may already hold partial bytes.
                flows.succeeded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();

                    }
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
        // Released on each path through this method, including a null stream, which copies
        // nothing.
        completion.release();
    }
}
