/*
 * Finishes the email sign-in chain once a policy from the first template is issued. The id the
 * policy was issued to becomes the user id: the listener receives it, the cached ADAL token is
 * moved to it and it is saved. A null policy falls back to the entered id, and each outcome first
 * dismisses the progress.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

class UserPolicyCreationCallback implements CreationCallback {

	final TemplateCreationCallback templateCallback;
	
	UserPolicyCreationCallback(TemplateCreationCallback templateCallback) {
		this.templateCallback = templateCallback;
	}
	
	public void onPolicyIssued(UserPolicy policy) {
		templateCallback.emailCallback.manager.dismissProgress(templateCallback.emailCallback.activity);
    	if(policy == null){
    		if (templateCallback.emailCallback.userIdListener != null) {
    			templateCallback.emailCallback.userIdListener.onUserId(templateCallback.userId);
    		}
    	} else {
    		RmsUtils.logDebug("---- issuedTo " + policy.getIssuedTo());
    		if (templateCallback.emailCallback.userIdListener != null) {
    			templateCallback.emailCallback.userIdListener.onUserId(policy.getIssuedTo());
    		}
	    	// The comparison is case-sensitive, so an entered id "user" issued as "User" still
	    	// moves the cache item from the key built with "user" to the one built with "User".
	    	if (!templateCallback.userId.equals(policy.getIssuedTo())) {
	    		templateCallback.emailCallback.manager.moveCacheItem(templateCallback.userId, policy.getIssuedTo());
	    	}
	    	AppInstance.getInstance().getSyncManager().saveRmsUserId(policy.getIssuedTo());
	    	AppInstance.getInstance().getHomeModule().unregisterActivityListener(templateCallback.emailCallback.manager.activityResultListener);
    	}
	}

	@Override
	public Context getContext() {
		return AppInstance.getInstance().getContext();
	}

	@Override
	public void onCancel() {
		// Cancel and failure only close the progress and remove the listener registration; the
		// user id listener is not called.
		templateCallback.emailCallback.manager.dismissProgress(templateCallback.emailCallback.activity);
		AppInstance.getInstance().getHomeModule().unregisterActivityListener(templateCallback.emailCallback.manager.activityResultListener);
	}

	@Override
	public void onFailure(ProtectionException exception) {
		templateCallback.emailCallback.manager.dismissProgress(templateCallback.emailCallback.activity);
		AppInstance.getInstance().getHomeModule().unregisterActivityListener(templateCallback.emailCallback.manager.activityResultListener);
	}

	@Override
	public void onSuccess(Object obj) {
		UserPolicy policy = (UserPolicy)obj;
		onPolicyIssued(policy);
	}

}
