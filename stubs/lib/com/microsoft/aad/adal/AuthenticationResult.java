package com.microsoft.aad.adal;

import java.util.Date;

/** Stands in for the Azure AD sign-in library's token answer (the library is not served). */
public class AuthenticationResult {
    private final String accessToken;
    private final Date expiresOn;
    private final UserInfo userInfo;

    AuthenticationResult(String accessToken, Date expiresOn, UserInfo userInfo) {
        this.accessToken = accessToken;
        this.expiresOn = expiresOn;
        this.userInfo = userInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpiresOn() {
        return expiresOn;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A String decided by the token alone, where ADAL returns an AuthenticationStatus enum.
     */
    public String getStatus() {
        return accessToken != null ? "Succeeded" : "Failed";
    }

    public String getErrorDescription() {
        return accessToken != null ? null : "No token";
    }
}
