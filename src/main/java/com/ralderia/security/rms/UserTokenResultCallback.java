/*
 * Passes an ADAL token result to the RMS SDK: a non-empty access token goes to onSuccess, a null
 * result or empty token goes to onFailure, a cancelled login goes to onCancel, and other errors go
 * to onFailure.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationCancelError;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;

class UserTokenResultCallback implements AuthenticationCallback<AuthenticationResult> {

	final UserTokenRequestCallback  requestCallback;
	final AuthenticationCompletionCallback callback;

	UserTokenResultCallback(UserTokenRequestCallback requestCallback, AuthenticationCompletionCallback callback) {
		this.requestCallback = requestCallback;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(AuthenticationResult result) {
		if (result == null) {
			callback.onFailure();
			return;
		}
		if (ClickGuard.isEmpty((CharSequence)result.getAccessToken())) {
			callback.onFailure();
		} else {
			callback.onSuccess(result.getAccessToken());
		}
	}

	@Override
	public void onError(Exception exc) {
		if(exc instanceof AuthenticationCancelError){
			callback.onCancel();
		} else {
			// Only a non-cancel error also removes the activity listener registered by
			// RmsUserManager.showEmailActivity; a cancel or an empty token leaves it registered.
			callback.onFailure();
			AppInstance.getInstance().getHomeModule().unregisterActivityListener(requestCallback.manager.activityResultListener);
		}
	}
}
