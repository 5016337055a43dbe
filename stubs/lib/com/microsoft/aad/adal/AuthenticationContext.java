package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the Azure AD sign-in library (the library is not served; no network): a plain
 * sign-in that hands back a token for the user the app names. A token is cached under
 * authority/resource/client/user; PromptBehavior.Auto reuses a cached one, Always signs in anew.
 * Without a user there is nobody to sign in, which is an error.
 */
public class AuthenticationContext {
    private static final Map<String, TokenCacheItem> CACHE = new HashMap<String, TokenCacheItem>();
    private static final ITokenCacheStore STORE = new ITokenCacheStore() {
        @Override
        public TokenCacheItem getItem(String key) {
            synchronized (CACHE) {
                return CACHE.get(key);
            }
        }

        @Override
        public void setItem(String key, TokenCacheItem item) {
            synchronized (CACHE) {
                CACHE.put(key, item);
            }
        }

        @Override
        public void removeItem(String key) {
            synchronized (CACHE) {
                CACHE.remove(key);
            }
        }
    };
    private final String authority;
    private UUID correlationId;

    public AuthenticationContext(Context context, String authority, boolean validateAuthority) {
        if (authority == null || authority.isEmpty())
            throw new IllegalArgumentException("authority");
        this.authority = authority;
    }

    public String getAuthority() {
        return authority;
    }

    public ITokenCacheStore getCache() {
        return STORE;
    }

    public void setRequestCorrelationId(UUID id) {
        correlationId = id;
    }

    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri, String userId,
            PromptBehavior prompt, String extraQueryParameters, AuthenticationCallback<AuthenticationResult> callback) {
        if (userId == null || userId.trim().isEmpty()) {
            callback.onError(new IllegalArgumentException("No user to sign in"));
            return;
        }
        String key = CacheKey.createCacheKey(authority, resource, clientId, false, userId);
        TokenCacheItem cached = STORE.getItem(key);
        if (prompt == PromptBehavior.Auto && cached != null && cached.result.getExpiresOn().after(new Date())) {
            callback.onSuccess(cached.result);
            return;
        }
        AuthenticationResult result = new AuthenticationResult(UUID.randomUUID().toString(),
                new Date(System.currentTimeMillis() + 3600_000L), new UserInfo(userId));
        STORE.setItem(key, new TokenCacheItem(result));
        callback.onSuccess(result);
    }

    /** Nothing to route: sign-in answers its callback itself. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
