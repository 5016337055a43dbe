/*
 * Opens a protected file once the email activity returns the user's email. It keeps the encrypted
 * input stream, the decrypted output stream, the progress task and a TaskLatch for
 * ProtectedFileCreationCallback and the consent callbacks to use. ProtectedFileInputStream.create
 * receives the email, the auth callback from flows and both callbacks. The latch is released here
 * when the email screen is cancelled or when create throws.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.AppResource;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;

class ProtectedFileOpenCallback implements CompletionCallback {

    final FileOutputStream outputStream;
    final FileInputStream inputStream;
    final TaskLatch completion;
    final RMS_Flows flows;
    final BackgroundTask progress;

    ProtectedFileOpenCallback(RMS_Flows parent, TaskLatch latch, FileOutputStream output, BackgroundTask progressTask, FileInputStream input) {
        this.flows = parent;
        this.completion = latch;
        this.outputStream = output;
        this.progress = progressTask;
        this.inputStream = input;
    }

    @Override
    public void onSuccess(Object item) {
        openProtectedFile((String) item);
    }

    @Override
    public void onCancel() {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Email Activity was cancelled", false));
        completion.release();
    }

    public void openProtectedFile(String item) {

        RmsUtils.logDebug("emailActivityCompletionCallback item:" + item);
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Email id was recieved", false));
        try {
            ConsentRequestCallback consent = new ConsentRequestCallback(ProtectedFileOpenCallback.this);
            ProtectedFileCreationCallback callback = new ProtectedFileCreationCallback(ProtectedFileOpenCallback.this, item);
            // A Starting status with a localized waiting message comes before create. The later
            // Completed, Cancelled or Faulted status comes from ProtectedFileCreationCallback or
            // ConsentResultCallback.
            flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", com.Zaltero.Mobile.PDF.pad.R.string.rv_sign_waiting), true));
            ProtectedFileInputStream.create(inputStream, item, flows.getAuthCallback(), consent, 0, callback);
        } catch (Exception ex) {
            // An exception thrown by create ends the task here with a Faulted status and a
            // released latch.
            ex.printStackTrace();
            flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            completion.release();
        }
    }
}
