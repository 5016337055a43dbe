package com.microsoft.rightsmanagement;

import java.util.Map;

/**
 * Stands in for the RMS SDK's user policy (the SDK is not served): create one from a template or
 * a custom description for the signed-in user (who becomes its owner), or acquire the policy of
 * protected content from its serialized form. The work is done by the stand-in service
 * (RmsService); the callback runs before the call returns.
 */
public abstract class UserPolicy {
    public abstract String getIssuedTo();

    public abstract String getOwner();

    public abstract boolean isIssuedToOwner();

    public abstract UserPolicyType getType();

    public abstract TemplateDescriptor getTemplateDescriptor();

    public abstract PolicyDescriptor getPolicyDescriptor();

    /** Whether the user the policy was issued to holds the right (an owner holds all). */
    public abstract boolean accessCheck(String right);

    public abstract Map<String, String> getEncryptedAppData();

    public static IAsyncControl create(PolicyDescriptor descriptor, String userId, AuthenticationRequestCallback auth,
            int flags, CreationCallback<UserPolicy> callback) {
        return RmsService.create(null, descriptor, userId, auth, null, callback);
    }

    public static IAsyncControl create(TemplateDescriptor descriptor, String userId, AuthenticationRequestCallback auth,
            int flags, Map<String, String> signedAppData, Map<String, String> encryptedAppData,
            CreationCallback<UserPolicy> callback) {
        return RmsService.create(descriptor, null, userId, auth, encryptedAppData, callback);
    }

    public static IAsyncControl acquire(byte[] serializedPolicy, String userId, AuthenticationRequestCallback auth,
            ConsentCallback consent, int flags, CreationCallback<UserPolicy> callback) {
        return RmsService.acquire(serializedPolicy, userId, auth, consent, callback);
    }
}
