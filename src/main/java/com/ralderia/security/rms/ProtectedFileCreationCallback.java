/*
 * Consumes the ProtectedFileInputStream the library creates when a protected file is opened. On
 * success it records the file's user policy and issued-to identity in the shared flows object and
 * decrypts the content in chunks into the owner's FileOutputStream. It then posts a Completed
 * status with the Decrypted signal and reports the policy flags to the progress task. Cancel,
 * failure and a read error all end by releasing the owner's TaskLatch as well.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

class ProtectedFileCreationCallback implements CreationCallback {

    final ProtectedFileOpenCallback parent;
    final String userId;

    ProtectedFileCreationCallback(ProtectedFileOpenCallback owner, String uid) {
        parent = owner;
        userId = uid;
    }

    @Override
    public Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    @Override
    public void onCancel() {
        parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "ProtectedFileInputStream creation was cancelled", true));
        parent.completion.release();
    }

    @Override
    public void onSuccess(Object item) {
        readProtectedContent((ProtectedFileInputStream) item);
    }

    @Override
    public void onFailure(ProtectionException exception) {
        parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
        parent.completion.release();
    }

    public void readProtectedContent(ProtectedFileInputStream item) {
        try {
            // The policy comes from the opened stream, and its issued-to value replaces
            // flows.userId. userId here is the email entered earlier, which saveIssuedTo links to
            // that identity.
            parent.flows.policy = item.getUserPolicy();

            RmsUtils.logDebug("---- userId" + userId);
            RmsUtils.logDebug("---- issuedTo" + parent.flows.policy.getIssuedTo());
            parent.flows.userId = parent.flows.policy.getIssuedTo();

            try {
                parent.flows.getAuthCallback().saveIssuedTo(userId, parent.flows.userId);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            RmsUtils.saveUserId(parent.flows.userId);

            int count;
            // Copies 16384 bytes at a time; a 40000-byte payload takes writes of 16384, 16384 and
            // 7232 bytes.
            byte[] buffer = new byte[16384];
            while ((count = item.read(buffer, 0, buffer.length)) != -1) {
                parent.outputStream.write(buffer, 0, count);
            }
            parent.outputStream.flush();
            parent.outputStream.close();

            item.close();
            parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Content was consumed", true, RMS_Flows.Signal.Decrypted));
            // progress may be null; when present, it receives true and the flags derived from the
            // policy.
            if (parent.progress != null) {
                parent.progress.onFinish(true, RmsUtils.getPolicyFlags(parent.flows.policy), null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On an error, each stream is closed in its own try so that a failure closing one does
            // not skip the other.
            try {
                parent.outputStream.close();
            } catch (Exception ignored) {
            }
            try {
                item.close();
            } catch (Exception ignored) {
            }
            parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
        parent.completion.release();
    }
}
