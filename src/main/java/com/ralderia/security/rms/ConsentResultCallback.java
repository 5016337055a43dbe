/*
 * Receives the consent screen's result while a protected file is opened. Chosen consents are
 * submitted back to the library through the ConsentCompletionCallback. Cancellation, or a
 * ProtectionException from the submission, releases the ProtectedFileOpenCallback's latch and
 * posts a Cancelled or Faulted status.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.util.Collection;

class ConsentResultCallback implements CompletionCallback {
    final ConsentRequestCallback parent;
    final ConsentCompletionCallback callback;

    ConsentResultCallback(ConsentRequestCallback owner, ConsentCompletionCallback completion) {
        parent = owner;
        callback = completion;
    }

    @Override
    public void onSuccess(Object item) {
        submitConsents((Collection<Consent>) item);
    }

    @Override
    public void onCancel() {
        parent.parent.completion.release();
        parent.parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Consent Activity was cancelled", false));
    }

    public void submitConsents(Collection<Consent> item) {
        try {
            // On success the latch stays held; ProtectedFileCreationCallback releases it after
            // reading, on failure or on cancel.
            callback.submitConsentsWithConsentResults(item);
        } catch (ProtectionException ex) {
            parent.parent.completion.release();
            parent.parent.flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }
}
