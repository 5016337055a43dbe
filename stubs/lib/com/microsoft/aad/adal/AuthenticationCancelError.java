package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's "user cancelled" error (the library is not served). */
public class AuthenticationCancelError extends Exception {
    public AuthenticationCancelError() {
        super("Sign-in was cancelled");
    }
}
