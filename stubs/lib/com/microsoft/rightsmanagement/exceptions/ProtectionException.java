package com.microsoft.rightsmanagement.exceptions;

/**
 * Stands in for the RMS SDK's protection error (the SDK is not served): a failed protect, open or
 * template request, with the part of the SDK that raised it.
 */
public class ProtectionException extends Exception {
    private final String source;

    public ProtectionException(String source, String message) {
        super(message);
        this.source = source;
    }

    public ProtectionException(String source, String message, Throwable cause) {
        super(message, cause);
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
