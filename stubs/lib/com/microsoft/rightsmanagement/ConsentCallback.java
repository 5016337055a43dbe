package com.microsoft.rightsmanagement;

import java.util.Collection;

/** Stands in for the RMS SDK's consent question to the app (the SDK is not served). */
public interface ConsentCallback {
    void consents(Collection<Consent> consents, ConsentCompletionCallback completionCallback);
}
