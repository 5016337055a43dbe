package com.microsoft.rightsmanagement;

/** Stands in for the RMS SDK's token answer (the SDK is not served). */
public interface AuthenticationCompletionCallback {
    void onSuccess(String accessToken);

    void onFailure();

    void onCancel();
}
