package com.microsoft.rightsmanagement;

/**
 * Stands in for the RMS SDK's consent request (the SDK is not served): the user is asked once
 * before documents of another organisation (domain) are opened; accepted or not.
 */
public class Consent {
    private final String domain;
    private boolean accepted;

    Consent(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
