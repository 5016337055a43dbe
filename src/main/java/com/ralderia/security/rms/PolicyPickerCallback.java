/*
 * Receives the outcome of the rights-management policy picker and turns it into flow status
 * updates and a policy on RMS_Flows. Results are dispatched by type. A template or custom
 * descriptor goes to runCreatePolicy with the stored autoSave flag and completion. A missing
 * descriptor clears flows.policy and runs completion directly. Cancelling only posts a Cancelled
 * status, and completion does not run.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivityResult;

class PolicyPickerCallback implements CompletionCallback
{
	final RMS_Flows flows;

	final Runnable completion;

	final boolean autoSave;

	PolicyPickerCallback(final RMS_Flows flows, final Runnable completion, final boolean autoSave)
	{
		this.flows = flows;
		this.completion = completion;
		this.autoSave = autoSave;
	}
	
	@Override
    public void onSuccess(final Object o) {
        // Any result object that is not a PolicyPickerActivityResult makes this cast throw
        // ClassCastException.
        this.handleResult((PolicyPickerActivityResult)o);
    }
    
    @Override
    public void onCancel() {
        this.flows.updateTaskStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Template Descriptor Picker Activity was cancelled", false));
    }
    
    public void handleResult(final PolicyPickerActivityResult policyPickerActivityResult) {
        switch (policyPickerActivityResult.mResultType) {
            case Template: {
                // A template result without a descriptor means no protection; completion runs here
                // because runCreatePolicy is not called.
                if (policyPickerActivityResult.mTemplateDescriptor == null) {
                    this.flows.updateTaskStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "No protection was chosen", false));
                    this.flows.policy = null;
                    if (this.completion != null) {
                        this.completion.run();
                        break;
                    }
                    break;
                }
                else {
                    this.flows.updateTaskStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "A template was chosen", false));
                    // completion is passed on rather than run here, so runCreatePolicy controls
                    // when it runs.
                    RMS_Flows.runCreatePolicy(this.flows, policyPickerActivityResult.mTemplateDescriptor, this.autoSave, this.completion);
                    break;
                }
            }
            case Custom: {
                // An empty custom result clears the selected policy and runs completion if set.
                if (policyPickerActivityResult.mPolicyDescriptor == null) {
                    this.flows.updateTaskStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "No protection was chosen", false));
                    this.flows.policy = null;
                    if (this.completion != null) {
                        this.completion.run();
                    }
                    break;
                }
                this.flows.updateTaskStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Custom Permission was chosen", false));
                RMS_Flows.runCreatePolicy(this.flows, policyPickerActivityResult.mPolicyDescriptor, this.autoSave, this.completion);
                break;
            }
            // Other result types post no status, leave the policy unchanged and do not run
            // completion.
            default: {}
        }
    }
}
