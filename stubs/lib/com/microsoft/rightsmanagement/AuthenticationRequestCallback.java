package com.microsoft.rightsmanagement;

import java.util.Map;

/**
 * Stands in for the RMS SDK's token request (the SDK is not served): the SDK passes
 * oauth2.authority, oauth2.resource, oauth2.scope and userId and waits for an access token.
 */
public interface AuthenticationRequestCallback {
    void getToken(Map<String, String> parameters, AuthenticationCompletionCallback completionCallback);
}
