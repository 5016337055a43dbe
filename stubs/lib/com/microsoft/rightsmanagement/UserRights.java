package com.microsoft.rightsmanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the RMS SDK's rights grant (the SDK is not served): users (e-mail addresses,
 * domains, or ANYONE) and the rights they get.
 */
public class UserRights {
    private final List<String> users;
    private final List<String> rights;

    public UserRights(List<String> users, List<String> rights) {
        this.users = new ArrayList<String>(users);
        this.rights = new ArrayList<String>(rights);
    }

    public List<String> getUsers() {
        return users;
    }

    public List<String> getRights() {
        return rights;
    }
}
