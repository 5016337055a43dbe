/*
 * Handles the RMS SDK result of creating a user policy for RMS_Flows. It reports the status,
 * stores the policy and adopts the id the policy was issued to as the flow's user id. Afterwards
 * it can open the policy viewer and then runs an optional follow-up.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

class PolicyCreationCallback implements CreationCallback {

	final RMS_Flows flows;

	final boolean shouldFinish;
	
	final Runnable onDone;
	
	PolicyCreationCallback(RMS_Flows flows, boolean shouldFinish, Runnable onDone) {
		this.flows = flows;
		this.shouldFinish = shouldFinish;
		this.onDone = onDone;
	}
	
	public void onPolicyCreated(UserPolicy policy) {
		flows.reportStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "User Policy Created", true));
		flows.policy = policy;
		RmsUtils.logDebug("---- issuedTo " + flows.policy.getIssuedTo());
        // The token cached under the old id is moved to the issued-to id; any exception is only
        // printed, so the user id below is still updated and saved.
        try{
        	flows.getAuthCallback().moveCacheItem(flows.userId, flows.policy.getIssuedTo());
        }
        catch(Exception exc){
        	exc.printStackTrace();
        }
        flows.userId = flows.policy.getIssuedTo();
		RmsUtils.saveUserId(flows.userId);
		
		if (shouldFinish) {
			flows.showPolicyViewer();
		}
		
		// Runs whether or not the viewer was shown.
		if (onDone != null) {
			onDone.run();
		}
	}

	@Override
	public Context getContext() {
		return AppInstance.getInstance().getContext();
	}

	@Override
	public void onCancel() {
		flows.reportStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "User Policy creation was cancelled", true));
	}

	@Override
	public void onFailure(ProtectionException exception) {
		flows.reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
	}

	@Override
	public void onSuccess(Object obj) {
		UserPolicy policy = (UserPolicy)obj;
		onPolicyCreated(policy);
	}
	
}
