/*
 * Receives the user id from the RMS email screen and starts the next step, fetching that user's
 * templates with a TemplateCreationCallback that continues the chain.
 */
package com.ralderia.security.rms;

import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

class EmailCompletionCallback implements CompletionCallback {

	final RmsUserManager manager;
	
	final UserIdCallback userIdListener;
	
	final FragmentActivity activity;
	
	final AuthenticationRequestCallback requestCallback;
	
	EmailCompletionCallback(RmsUserManager manager, UserIdCallback userIdListener,
							FragmentActivity activity, AuthenticationRequestCallback requestCallback) {
		this.manager = manager;
		this.userIdListener = userIdListener;
		this.activity = activity;
		this.requestCallback = requestCallback;
	}

	public void fetchTemplates(String userId) {
		RmsUtils.logDebug("RMS User emailActivityCompletionCallback onSuccess:" + userId);
		TemplateCreationCallback creationCallback = new TemplateCreationCallback(this,
				userId);
		try {
			manager.showProgress(this.activity, AppResource.getString("rv_sign_waiting", com.Zaltero.Mobile.PDF.pad.R.string.rv_sign_waiting));
			// Turning auto prompt off makes UserTokenRequestCallback ask ADAL with
			// PromptBehavior.Always, so the template request always shows a sign-in;
			// TemplateCreationCallback turns it back on before creating a policy.
			manager.useAutoPrompt = false;
			TemplateDescriptor.getTemplates(userId, requestCallback, creationCallback);
		} catch(Exception e) {
			manager.dismissProgress(this.activity);
			AppInstance.getInstance().getHomeModule().unregisterActivityListener(manager.activityResultListener);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCancel() {
		AppInstance.getInstance().getHomeModule().unregisterActivityListener(manager.activityResultListener);
	}

	@Override
	public void onSuccess(Object obj) {
		String userId = (String) obj;
		fetchTemplates(userId);
	}

}
