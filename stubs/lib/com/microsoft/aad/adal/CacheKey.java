package com.microsoft.aad.adal;

import java.util.Locale;

/** Stands in for the Azure AD sign-in library's token cache key (the library is not served). */
public final class CacheKey {
    private CacheKey() {
    }

    public static String createCacheKey(String authority, String resource, String clientId, boolean isMultiResource,
            String userId) {
        return (authority + "$" + resource + "$" + clientId + "$" + isMultiResource + "$"
                + (userId == null ? "" : userId)).toLowerCase(Locale.ROOT);
    }
}
