package com.microsoft.rightsmanagement.policies;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProtocol;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Stands in for the RMS SDK's user policy (the SDK is not served): a protection policy as issued
 * to one user, with that user's rights, the content key, and the serialized policy that travels
 * with the protected content.
 */
public class InternalUserPolicy extends UserPolicy {
    private final UserPolicyType type;
    private final String owner;
    private final String issuedTo;
    private final LinkedHashSet<String> rights;
    private final Map<String, String> encryptedAppData;
    private final TemplateDescriptor template;
    private final PolicyDescriptor custom;
    private final byte[] contentKey;
    private final byte[] serialized;

    public InternalUserPolicy(UserPolicyType type, String owner, String issuedTo, Collection<String> rights,
            Map<String, String> encryptedAppData, TemplateDescriptor template, PolicyDescriptor custom,
            byte[] contentKey, byte[] serialized) {
        this.type = type;
        this.owner = owner;
        this.issuedTo = issuedTo;
        this.rights = new LinkedHashSet<String>(rights);
        this.encryptedAppData = encryptedAppData;
        this.template = template;
        this.custom = custom;
        this.contentKey = contentKey;
        this.serialized = serialized;
    }

    /** The rights of the user the policy was issued to. */
    public Collection<String> getUserRights() {
        return Collections.unmodifiableSet(rights);
    }

    public PublishingPolicy getPublishingPolicy() {
        return new PublishingPolicy();
    }

    public byte[] getSerializedContentPolicy() {
        return serialized.clone();
    }

    /** The content key (AES-128). */
    public byte[] getContentKey() {
        return contentKey;
    }

    @Override
    public String getIssuedTo() {
        return issuedTo;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public boolean isIssuedToOwner() {
        return owner != null && owner.equalsIgnoreCase(issuedTo);
    }

    @Override
    public UserPolicyType getType() {
        return type;
    }

    @Override
    public TemplateDescriptor getTemplateDescriptor() {
        return template;
    }

    @Override
    public PolicyDescriptor getPolicyDescriptor() {
        return custom;
    }

    @Override
    public boolean accessCheck(String right) {
        return rights.contains(right) || rights.contains("OWNER");
    }

    @Override
    public Map<String, String> getEncryptedAppData() {
        return encryptedAppData;
    }

    /** How the content is published: its usage restrictions. */
    public static class PublishingPolicy {
        public UsageRestrictions getUsageRestrictions() {
            return new UsageRestrictions();
        }
    }

    /** The restrictions on use of the content, here only its cipher. */
    public static class UsageRestrictions {
        public CryptoProtocol getCryptoProtocol() {
            return CryptoProtocol.AES128_CBC;
        }
    }
}
