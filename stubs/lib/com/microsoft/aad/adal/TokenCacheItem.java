package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's cached token (the library is not served). */
public class TokenCacheItem {
    final AuthenticationResult result;

    TokenCacheItem(AuthenticationResult result) {
        this.result = result;
    }
}
