/*
 * Receives the outcome of the consent screen shown during policy acquisition, and either passes
 * the chosen consents back to the library or ends the task. Cancellation and a failed submission
 * both release the latch held by the AcquirePolicyEmailCallback two levels up, then post a status.
 * A successful submission leaves the latch for the acquisition callback to release.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.util.Collection;

class AcquirePolicyConsentResultCallback implements CompletionCallback {
    final AcquirePolicyConsentCallback parent;
    final ConsentCompletionCallback callback;

    AcquirePolicyConsentResultCallback(AcquirePolicyConsentCallback owner, ConsentCompletionCallback completion) {
        parent = owner;
        callback = completion;
    }

    @Override
    public void onSuccess(Object item) {
        submitConsents((Collection<Consent>) item);
    }

    @Override
    public void onCancel() {
        RmsUtils.logDebug("consentCallback onCancel");
        // Cancelling the consent screen ends the task from this side: the latch is released and a
        // Cancelled status is posted.
        parent.parent.completion.release();
        parent.parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Consent Activity was cancelled", false));
    }

    public void submitConsents(Collection<Consent> item) {
        try {
            // On success nothing is released here. AcquiredPolicyCallback releases the latch
            // when acquisition ends.
            callback.submitConsentsWithConsentResults(item);
        } catch (ProtectionException ex) {
            parent.parent.completion.release();
            parent.parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }
}
