/*
 * Handles the template list the RMS SDK returns for the signed-in address. With no templates, the
 * entered user id is accepted as it is; otherwise a user policy is created from the first template
 * so that UserPolicyCreationCallback can learn the id the service issues to. Each path that ends
 * here dismisses the progress shown by EmailCompletionCallback and unregisters the activity
 * listener added by showEmailActivity.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.List;

class TemplateCreationCallback implements CreationCallback {

	final EmailCompletionCallback emailCallback;
	
	final String userId;
	
	TemplateCreationCallback(EmailCompletionCallback emailCallback, String userId) {
		this.emailCallback = emailCallback;
		this.userId = userId;
	}
	
	public void onTemplatesReceived(List<TemplateDescriptor> templateDescriptors) {
		RmsUtils.logDebug("RMS User getTemplatesCreationCallback templateDescriptors:"
											+ templateDescriptors.size());
		// An empty list leaves no template to create a policy from, so the user id is passed on
		// and saved, and the flow is closed.
		if (templateDescriptors.size() == 0) {
			emailCallback.manager.dismissProgress(emailCallback.activity);
			if (emailCallback.userIdListener != null) {
				emailCallback.userIdListener.onUserId(userId);
			}
			AppInstance.getInstance().getSyncManager().saveRmsUserId(userId);
			AppInstance.getInstance().getHomeModule().unregisterActivityListener(emailCallback.manager.activityResultListener);
    	} else {
    		
    		try{
                CreationCallback userPolicyCallback = new UserPolicyCreationCallback(this);
                // Auto prompt lets the token request for the policy reuse the token from the
                // template fetch instead of showing a sign-in again.
                emailCallback.manager.useAutoPrompt = true;
    			UserPolicy.create(templateDescriptors.get(0),
    		    		userId, emailCallback.requestCallback, 0, null, null, userPolicyCallback);
    		}
    		catch(Exception exc){
    			// If create throws, the same finish as for an empty list runs with the entered
    			// user id.
    			exc.printStackTrace();
    			emailCallback.manager.dismissProgress(emailCallback.activity);
    			if (emailCallback.userIdListener != null) {
    				emailCallback.userIdListener.onUserId(userId);
    			}
    			AppInstance.getInstance().getSyncManager().saveRmsUserId(userId);
    			AppInstance.getInstance().getHomeModule().unregisterActivityListener(emailCallback.manager.activityResultListener);
    		}
    	}
	}

	@Override
	public Context getContext() {
		// Unlike the other callbacks here, which return the application context, this one returns
		// the activity that launched the email screen.
		return emailCallback.activity;
	}

	@Override
	public void onCancel() {
		Logger.log("RMS_USER","getTemplatesCreationCallback OnCancel");
		emailCallback.manager.dismissProgress(emailCallback.activity);
		AppInstance.getInstance().getHomeModule().unregisterActivityListener(emailCallback.manager.activityResultListener);
	}

	@Override
	public void onFailure(ProtectionException exception) {
		// A failure shows its message to the user but does not call the user id listener.
		Logger.log("RMS_USER","getTemplatesCreationCallback onFailure:"+exception.getLocalizedMessage());
		emailCallback.manager.dismissProgress(emailCallback.activity);
		AppInstance.getInstance().getPanelManager().showMessage(
				exception.getLocalizedMessage(), 6000);
		AppInstance.getInstance().getHomeModule().unregisterActivityListener(emailCallback.manager.activityResultListener);
	}

	@Override
	public void onSuccess(Object obj) {
		@SuppressWarnings("unchecked")
		List<TemplateDescriptor> templateDescriptors = (List<TemplateDescriptor>)obj;
		onTemplatesReceived(templateDescriptors);
	}
}
