/*
 * Starts acquiring a user policy for the held content bytes once the email activity returns the
 * user's email. UserPolicy.acquire receives that email together with a consent callback and an
 * AcquiredPolicyCallback, and both reach back to this object's flows and TaskLatch. The latch is
 * released here only on cancel or when acquire throws; otherwise the downstream callbacks release
 * it.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

class AcquirePolicyEmailCallback implements CompletionCallback {
    final byte[] content;
    final RMS_Flows flows;
    final TaskLatch completion;

    AcquirePolicyEmailCallback(RMS_Flows parent, TaskLatch latch, byte[] buffer) {
        flows = parent;
        completion = latch;
        content = buffer;
    }

    @Override
    public void onSuccess(Object item) {
        onEmailReceived((String) item);
    }

    @Override
    public void onCancel() {
        RmsUtils.logDebug("emailActivityCompletionCallback onCancel");
        completion.release();
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Email Activity was cancelled", false));
    }

    public void onEmailReceived(String item) {

        RmsUtils.logDebug("emailActivityCompletionCallback item:" + item);
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Email id was recieved", false));
        try {
            AcquirePolicyConsentCallback consent = new AcquirePolicyConsentCallback(AcquirePolicyEmailCallback.this);
            // The returned handle is kept in flows.control. The same email string serves as the
            // acquisition's user id and as the id that AcquiredPolicyCallback later links to the
            // issued-to value.
            flows.control = UserPolicy.acquire(
                    content,
                    item,
                    flows.getAuthCallback(),
                    consent, 0, new AcquiredPolicyCallback(AcquirePolicyEmailCallback.this, item));
        } catch (Exception ex) {
            ex.printStackTrace();
            completion.release();
            flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }
}
