/*
 * Turns an ADAL token result into the RMS SDK's completion callback for a token request started by
 * AdalAuthCallback.getToken. A usable access token goes to onSuccess, a null result or empty token
 * goes to onFailure, a cancelled login goes to onCancel, and any other error goes to onFailure. On
 * success, the signed-in user id from the result is copied back into the handler.
 */
package com.ralderia.security.rms;

import com.ralderia.app.util.ClickGuard;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationCancelError;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;

class AdalTokenResultCallback implements AuthenticationCallback<AuthenticationResult> {

	final AdalAuthCallback authHandler;
	
	final AuthenticationCompletionCallback callback;
	
	AdalTokenResultCallback(AdalAuthCallback authHandler, AuthenticationCompletionCallback callback) {
		this.authHandler = authHandler;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(AuthenticationResult result) {
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL onSuccess has result");
		if (result == null) {
			callback.onFailure();
			return;
		}
		
		if (ClickGuard.isEmpty((CharSequence)result.getAccessToken())) {
			RmsUtils.logDebug("RMS_AuthenticationCallback" + String.format("Error, %s",
	    			            result.getErrorDescription()));
			callback.onFailure();
		} else {
			RmsUtils.logDebug("RMS_AuthenticationCallback" + String.format("status:%s, expires on:%s", 
					result.getStatus(), result.getExpiresOn().toString()));
			// Records the id that ADAL reports for the signed-in user on the handler; the next
			// getToken call overwrites it with the userId parameter from the RMS SDK.
			if (result.getUserInfo() != null) {
				authHandler.currentUserId = result.getUserInfo().getUserId();
				RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL mCurrentUserId = "
						+ authHandler.currentUserId);
			}
			String token = result.getAccessToken();
			callback.onSuccess(token);
		}
	}

	@Override
	public void onError(Exception exc) {
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL onError message:" + 
				exc.getLocalizedMessage());      
		if(exc instanceof AuthenticationCancelError){
			callback.onCancel();
		} else {
			callback.onFailure();
		}
	}
}
