package com.microsoft.rightsmanagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the RMS SDK's custom (ad-hoc) policy description (the SDK is not served): who gets
 * which rights, name, description, expiry, offline days, referrer and app data.
 */
public class PolicyDescriptor {
    final List<UserRights> userRights;
    String name;
    String description;
    Date contentValidUntil;
    int offlineCacheLifetimeInDays = -1;
    String referrer;
    Map<String, String> encryptedAppData = new HashMap<String, String>();

    private PolicyDescriptor(Collection<UserRights> rights) {
        userRights = new ArrayList<UserRights>(rights);
    }

    public static PolicyDescriptor createPolicyDescriptorFromUserRights(Collection<UserRights> rights) {
        return new PolicyDescriptor(rights);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContentValidUntil(Date date) {
        contentValidUntil = date;
    }

    /**
     * RmsService.create writes this into the policy, but RmsService.issue never reads it back, so
     * no offline licence lifetime is enforced as the RMS service would enforce it.
     */
    public void setOfflineCacheLifetimeInDays(int days) {
        offlineCacheLifetimeInDays = days;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setEncryptedAppData(Map<String, String> data) {
        encryptedAppData = new HashMap<String, String>(data);
    }
}
