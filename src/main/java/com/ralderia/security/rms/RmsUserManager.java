package com.ralderia.security.rms;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.CacheKey;
import com.microsoft.aad.adal.TokenCacheItem;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.microsoft.rightsmanagement.ui.EmailActivity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Manages login of a User, and token data management for the user.
 *
 * see RmsUserManager.showEmailActivity method.
 */
public class RmsUserManager {
	/**
	 * Created by UserTokenRequestCallback. It is null until the first token request.
	 */
	AuthenticationContext authContext;
	/**
	 * Holds the oauth2.resource value set by UserTokenRequestCallback. It is passed as the
	 * resource to acquireToken and to the cache keys in moveCacheItem.
	 */
	String currentUserId;
	
	/**
	 * false while templates are fetched, so acquireToken uses PromptBehavior.Always. true during
	 * user policy creation, which uses PromptBehavior.Auto.
	 */
	boolean useAutoPrompt;

	/**
	 * Registered by showEmailActivity and unregistered by the callbacks that end the flow.
	 */
	DefaultActivityListener activityResultListener = new EmailActivityResultListener(
			this);
	private final String progressTag="TAG_RMS_USER_PROGRESS";

	private android.support.v4.app.DialogFragment progressFragment;
	final void clearCookies() {
		// Android can leave some session cookies. Clear them here.
		CookieSyncManager.createInstance(AppInstance.getInstance().getContext());
		// createInstance must run before CookieSyncManager.getInstance is called.
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();

	}

	final void ensureSecretKey()
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		// ADAL needs a secret key for token storage below API level 18.
		if (android.os.Build.VERSION.SDK_INT < 18
				&& AuthenticationSettings.INSTANCE.getSecretKeyData() == null) {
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
	/**
	 * Prefers the fragment found by tag and falls back to the remembered one. A null activity
	 * leaves progressFragment unchanged.
	 */
	public void dismissProgress(FragmentActivity activity){
		if(activity != null){
			 ProgressDialogFragment frag = (ProgressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(progressTag);
			if(frag != null){
				AppInstance.getInstance().getDataManager().dismissFragment(frag);
			} else if(progressFragment != null){
				AppInstance.getInstance().getDataManager().dismissFragment(progressFragment);
			}
			progressFragment = null;
		}
	}
	
	/**
	 * Shows the RMS email activity and resolves the user id for the entered
	 * address.
	 * 
	 * @param activity
	 *            Context for launching the email activity. Also for receiving
	 *            the onActivityResult.
	 * @param userIdListener receives the user id, may be null.
	 */
	public void showEmailActivity(final FragmentActivity activity,
									final UserIdCallback userIdListener) {
		if (activity == null) {
			return;
		}
		
		// Registered before the email activity starts, so its result and ADAL's reach this
		// manager.
		AppInstance.getInstance().getHomeModule().registerActivityListener(activityResultListener);
		AuthenticationRequestCallback authenticationCallback = new UserTokenRequestCallback(this, activity);
		EmailCompletionCallback emailActivityCompletionCallback = new EmailCompletionCallback(this, 
        		userIdListener, activity, authenticationCallback);
		// Request code 1 must match the case handled in EmailActivityResultListener.
		EmailActivity.show(1, activity,
				emailActivityCompletionCallback, null);
	}

	public void showProgress(final FragmentActivity activity,String info){
		if(activity == null){
			return;
		}
		FragmentManager fm=activity.getSupportFragmentManager();
		FragmentTransaction ts=fm.beginTransaction();
		// A fragment already held under progressTag goes into the same transaction before the new
		// one is added with that tag.
		Fragment frag=fm.findFragmentByTag(progressTag);
		if(frag!=null){
			ts.remove(frag);
		}
		ProgressDialogFragment progressDialogFragment = ProgressDialogFragment
				.newInstance(info, false);
		ts.add(progressDialogFragment, progressTag);
		ts.commit();
		progressFragment = progressDialogFragment;
	}
	
	/**
	 * When the userId is changed by the service, moves the token cache item
	 * over so that it is usable by ADAL with the new userId.
	 *
	 * @param oldId old userId
	 * @param newId new userId
	 */
	public void moveCacheItem(String oldId, String newId) {
		// Does nothing for null, empty or equal ids.
		if (ClickGuard.isEmpty((CharSequence) oldId) || ClickGuard.isEmpty((CharSequence) newId) || oldId.equals(newId)) {
			return;
		}

		// authContext must already be set. Both keys use the same authority, resource and client
		// id and differ only in the user id.
		String oldKey = CacheKey.createCacheKey(authContext.getAuthority(), currentUserId,
				"YOUR_CLIENT_ID", false, oldId);
		TokenCacheItem item = authContext.getCache().getItem(oldKey);
		if(item != null){
			authContext.getCache().removeItem(oldKey);
			String newKey = CacheKey.createCacheKey(authContext.getAuthority(), currentUserId,
					"YOUR_CLIENT_ID", false, newId);
			authContext.getCache().setItem(newKey, item);
		}
	}
}
