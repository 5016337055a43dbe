package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's result callback (the library is not served). */
public interface AuthenticationCallback<T> {
    void onSuccess(T result);

    void onError(Exception exc);
}
