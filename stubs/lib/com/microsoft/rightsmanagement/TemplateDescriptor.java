package com.microsoft.rightsmanagement;

import java.util.List;

/**
 * Stands in for the RMS SDK's tenant template (the SDK is not served). getTemplates asks the
 * signed-in user's organisation (the stand-in RMS service, RmsService) for its templates.
 */
public class TemplateDescriptor {
    final String id;
    final String name;
    final String description;
    final List<UserRights> userRights;

    TemplateDescriptor(String id, String name, String description, List<UserRights> userRights) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.userRights = userRights;
    }

    public String getTemplateId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public static IAsyncControl getTemplates(String userId, AuthenticationRequestCallback auth,
            CreationCallback<List<TemplateDescriptor>> callback) {
        return RmsService.getTemplates(userId, auth, callback);
    }
}
