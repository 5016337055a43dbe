package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's prompt choice (the library is not served). */
public enum PromptBehavior {
    Auto, Always
}
