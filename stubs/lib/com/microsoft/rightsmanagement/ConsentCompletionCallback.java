package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.Collection;

/** Stands in for the RMS SDK's consent answer (the SDK is not served). */
public interface ConsentCompletionCallback {
    void submitConsentsWithConsentResults(Collection<Consent> consents) throws ProtectionException;
}
