package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's signed-in user (the library is not served). */
public class UserInfo {
    private final String userId;

    UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
