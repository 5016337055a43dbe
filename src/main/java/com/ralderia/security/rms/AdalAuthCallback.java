package com.ralderia.security.rms;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralderia.app.AppInstance;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.CacheKey;
import com.microsoft.aad.adal.PromptBehavior;
import com.microsoft.aad.adal.TokenCacheItem;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// Implements how ADAL authentication works with RMS. The AdalAuthCallback
// implements the AuthenticationRequestCallback for the RMS SDK.
// The getToken method of the AuthenticationRequestCallback is implemented here.
class AdalAuthCallback implements AuthenticationRequestCallback {

	private AuthenticationContext authContext;
	
	private PromptBehavior promptBehavior;
	
	// Azure Active Directory settings.
	private final String clientId = "YOUR_CLIENT_ID";
	
	private final String redirectUri = "com.example.reader://authorize";
	
	// These are supplied by the RMS SDK. See the getToken method.
	private String authority;
	/**
	 * resource and scope are overwritten on every getToken call, so moveCacheItem builds its keys
	 * from the latest resource.
	 */
	private String resource;
	private String scope;
	/**
	 * Set from the request parameters in getToken, then replaced by the user id of a successful
	 * ADAL result.
	 */
	String currentUserId;
	
	AdalAuthCallback() throws UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		promptBehavior=PromptBehavior.Auto;
		// Android can leave some session cookies. Clear them here.
		CookieSyncManager.createInstance(AppInstance.getInstance().getContext());
		this.clearCookies();

		// A key already present in AuthenticationSettings is kept, because the check in
		// ensureSecretKey skips derivation.
		this.ensureSecretKey();
	}

	@SuppressWarnings("deprecation")
	private void clearCookies() {
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();

	}

	private void ensureSecretKey()
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		// ADAL needs a secret key for token storage below API level 18.
		if (android.os.Build.VERSION.SDK_INT < 18
				&& AuthenticationSettings.INSTANCE.getSecretKeyData() == null) {
			// The inputs are fixed, so every run derives the same 256-bit (32-byte) key with 100
			// iterations, and tokens stored earlier stay readable.
			String password = "YOUR_SECRET_PASSWORD";
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance("PBEWithSHA256And256BitAES-CBC-BC");
			KeySpec spec = new PBEKeySpec(password.toCharArray(),
					"YOUR_SECRET_SALT".getBytes("UTF-8"), 100, 256);
			SecretKey tmp = factory.generateSecret(spec);
			SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
			AuthenticationSettings.INSTANCE.setSecretKey(secret.getEncoded());
		}
	}

	public AuthenticationContext getAuthContext() {
		return authContext;
	}
	
    /**
     * When the userId is changed by the service, moves the token cache item
     * over so that it is usable by ADAL with the new userId.
     *
     * @param oldId old userId
     * @param newId new userId
     */
	public void moveCacheItem(String oldId, String newId) {
        // Does nothing when either id is null, the ids are equal, or no item is cached under the
        // old key.
        if(oldId != null && newId != null && !oldId.equals(newId)){
	        String oldKey = CacheKey.createCacheKey(authContext.getAuthority(), resource, clientId, false, oldId);
	        TokenCacheItem item = authContext.getCache().getItem(oldKey);
			if(item != null){
				// The old entry is removed before the copy is stored, so afterwards the item is
				// held only under the new id.
				authContext.getCache().removeItem(oldKey);
				String newKey = CacheKey.createCacheKey(authContext.getAuthority(), resource, clientId, false, newId);
				authContext.getCache().setItem(newKey, item);
			}
        }
	}
	
	void saveIssuedTo(String oldId, String newId) { moveCacheItem(oldId, newId); }

	@Override
	public void getToken(Map<String, String> parameters,
			AuthenticationCompletionCallback completionCallback) {
		// We get this information from RMS SDK
		authority = parameters.get("oauth2.authority");
		resource = parameters.get("oauth2.resource");
		scope = parameters.get("oauth2.scope");
        currentUserId = parameters.get("userId");

		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback authority:" + authority);
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback resource:" + resource);
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback scope:" + scope);
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback userId:" + currentUserId);
		// The context is reused unless none exists yet or the SDK asks for a different authority.
		// The comparison ignores case.
		if (authContext == null || !authContext.getAuthority().equalsIgnoreCase(authority)) {
			try {
				AppInstance plugin = AppInstance.getInstance();
				authContext = new AuthenticationContext(plugin.getContext(), authority, false);
				// This is a process-wide ADAL setting and affects every AuthenticationContext.
				AuthenticationSettings.INSTANCE.setSkipBroker(true);
			} catch (Exception e) {
				e.printStackTrace();
				// Report the failure and stop here, so acquireToken never runs with a null
				// context.
				completionCallback.onFailure();
				return;
			}
		}

		// A fresh correlation id is set for every token request, even when the context is reused.
		authContext.setRequestCorrelationId(java.util.UUID.randomUUID());

		// The result comes back through onActivityResult, which RmsActivityResultListener forwards
		// to this context.
		authContext.acquireToken(AppInstance.getInstance().getReader().getMainFrame().getActivity(), resource,
                clientId, redirectUri, currentUserId, promptBehavior, "",
                new AdalTokenResultCallback(this, completionCallback));
	}
}
