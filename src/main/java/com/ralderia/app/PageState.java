package com.ralderia.app;

/**
 * App-wide switch for editing features (saving, form filling, flattening, bookmarks, RMS, the
 * cloud drawer item). This build has every feature on, so each check answers true.
 */
public class PageState {
    public boolean isEnabled() {
        return true;
    }

    public boolean isSaveAllowed() { return isEnabled(); }

    public boolean isEditable() { return isEnabled(); }

    public boolean isActive() { return isEnabled(); }

    public boolean isAvailable() { return isEnabled(); }

    public boolean isNavigationEnabled() { return isEnabled(); }

    public boolean canEdit() { return isEnabled(); }

    public boolean isAllowed() { return isEnabled(); }
}
