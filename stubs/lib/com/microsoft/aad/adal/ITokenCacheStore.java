package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's token cache (the library is not served). */
public interface ITokenCacheStore {
    TokenCacheItem getItem(String key);

    void setItem(String key, TokenCacheItem item);

    void removeItem(String key);
}
