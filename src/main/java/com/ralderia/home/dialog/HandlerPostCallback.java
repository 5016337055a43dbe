/*
 * Receives a user ID and posts an EmptyStateRunnable to the renderer's Handler, so the settings
 * page views change on that handler's thread rather than on the caller's.
 */
package com.ralderia.home.dialog;

import com.ralderia.app.AppInstance;
import com.ralderia.security.rms.UserIdCallback;

class HandlerPostCallback implements UserIdCallback {
    final SettingPage settingPage;

    HandlerPostCallback(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onUserId(String userId) {
        AppInstance.getInstance().getRenderer().getHandler().post(new EmptyStateRunnable(this, userId));
    }
}
