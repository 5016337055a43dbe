/*
 * Supplies tokens to the RMS SDK during the email sign-in by asking ADAL, reusing the manager's
 * authentication context while the authority stays the same. The prompt mode follows the manager's
 * useAutoPrompt flag, and results pass through UserTokenResultCallback.
 */
package com.ralderia.security.rms;

import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppInstance;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.PromptBehavior;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.util.Map;

class UserTokenRequestCallback implements AuthenticationRequestCallback {

	final RmsUserManager manager;
	
	final FragmentActivity activity;
	
	UserTokenRequestCallback(RmsUserManager manager, FragmentActivity activity) {
		this.manager = manager;
		this.activity = activity;
	}
	
	@Override
	public void getToken(Map<String, String> parameters,
						 AuthenticationCompletionCallback completionCallback) {
		// We get this information from RMS SDK
		String authority = parameters.get("oauth2.authority");
		
		// The resource is kept in currentUserId, which RmsUserManager.moveCacheItem later uses as
		// the resource part of the cache key.
		manager.currentUserId = parameters.get("oauth2.resource");
		String userId = parameters.get("userId");

		// The authority is compared case-sensitively, so a change in case alone builds a new
		// context; cookies are cleared and the secret key is ensured before that.
		if (manager.authContext == null || !authority.equals(manager.authContext.getAuthority())) {
			try {
				manager.clearCookies();
				manager.ensureSecretKey();
				manager.authContext = new AuthenticationContext(activity, authority, false);
				AuthenticationSettings.INSTANCE.setSkipBroker(true);

				manager.authContext.setRequestCorrelationId(java.util.UUID.randomUUID());
			} catch (Exception e) {
				e.printStackTrace();
				// Besides failing the request, this removes the activity listener, since the
				// sign-in cannot go on without a context.
				completionCallback.onFailure();
				AppInstance.getInstance().getHomeModule().unregisterActivityListener(manager.activityResultListener);
				return;
			}
		}

		manager.authContext.acquireToken(activity, manager.currentUserId, "YOUR_CLIENT_ID",
				"com.example.reader://authorize", userId, manager.useAutoPrompt ? PromptBehavior.Auto : PromptBehavior.Always, "",
				new UserTokenResultCallback(this, completionCallback));
	}
}
