/*
 * Completion callback that casts its Object result to Integer and hands it to onResult. Both
 * onResult and onCancel have empty bodies.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.ui.CompletionCallback;

class IntegerCompletionCallback implements CompletionCallback {
    final RMS_Flows flows;

    IntegerCompletionCallback(RMS_Flows parent) {
        flows = parent;
    }

    public void onSuccess(Object result) {
        onResult((Integer) result);
    }

    public void onResult(Integer result) {
    }

    public void onCancel() {
    }
}
