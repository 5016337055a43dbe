package com.microsoft.rightsmanagement;

/** Stands in for the RMS SDK's policy kind (the SDK is not served). */
public enum UserPolicyType {
    TemplateBased, Custom
}
