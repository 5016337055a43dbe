/*
 * Handles the end of a user policy acquisition. On success it records the policy and its issued-to
 * identity in the shared flows object, saves that identity, and releases the TaskLatch owned by
 * the AcquirePolicyEmailCallback. On cancel or failure it releases the same latch and posts a
 * Cancelled or Faulted status.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

class AcquiredPolicyCallback implements CreationCallback {
    final AcquirePolicyEmailCallback parent;
    final String userId;

    AcquiredPolicyCallback(AcquirePolicyEmailCallback owner, String uid) {
        parent = owner;
        userId = uid;
    }

    @Override
    public void onSuccess(Object item) {
        onPolicyAcquired((UserPolicy) item);
    }

    @Override
    public void onCancel() {
        parent.completion.release();
        parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Acquire userPolicy cancelled", true));
    }

    @Override
    public Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    @Override
    public void onFailure(ProtectionException exception) {
        parent.completion.release();
        exception.printStackTrace();
        parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
    }

    public void onPolicyAcquired(UserPolicy item) {
        // The issued-to value replaces the email-based id, and saveIssuedTo links the earlier
        // email (userId) to it. A failure to save that link is only printed and does not stop the
        // policy from being kept.
        parent.flows.userId = item.getIssuedTo();
        try {
            parent.flows.getAuthCallback().saveIssuedTo(userId, parent.flows.userId);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        RmsUtils.saveUserId(parent.flows.userId);
        parent.flows.policy = item;
        RmsUtils.logDebug("---- userId" + ":" + parent.flows.userId);
        RmsUtils.logDebug("---- issuedTo" + ":" + item.getIssuedTo());
        // Released last, so a thread waiting on the latch finds flows.policy and flows.userId
        // already set.
        parent.completion.release();
    }
}
