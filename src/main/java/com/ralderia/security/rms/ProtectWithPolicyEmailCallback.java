/*
 * After the email activity returns the user's email, posts a Completed status and starts loading
 * that user's templates through flows.loadUserTemplates. The call carries the policy, overwrite
 * flag and onDone runnable this callback was built with. Cancel only posts a Cancelled status, and
 * this class holds no latch.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

class ProtectWithPolicyEmailCallback implements CompletionCallback {
    final UserPolicy policy;
    final boolean overwrite;
    final Runnable onDone;
    final RMS_Flows flows;

    ProtectWithPolicyEmailCallback(RMS_Flows parent, UserPolicy pol, boolean ow, Runnable cb) {
        flows = parent;
        policy = pol;
        overwrite = ow;
        onDone = cb;
    }

    @Override
    public void onSuccess(Object item) {
        onEmailReceived((String) item);
    }

    @Override
    public void onCancel() {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Email Activity was cancelled", false));
    }

    public void onEmailReceived(String email) {
        RmsUtils.logDebug("emailActivityCompletionCallback item:" + email);
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Email id was recieved", false));
        flows.loadUserTemplates(email, policy, overwrite, onDone);
    }
}
