package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

class EmptyStateRunnable implements Runnable {
    final HandlerPostCallback callback;
    final String userId;

    EmptyStateRunnable(HandlerPostCallback handlerPostCallback, String userId) {
        this.callback = handlerPostCallback;
        this.userId = userId;
    }

    @Override
    public void run() {
        // A null or empty ID shows the empty-state view and hides the data view; m_txtUser keeps
        // its old text.
        if (ClickGuard.isEmpty(this.userId)) {
            this.callback.settingPage.m_empty_userId.setVisibility(View.VISIBLE);
            this.callback.settingPage.m_havedata_userId.setVisibility(View.GONE);
            return;
        }
        this.callback.settingPage.m_empty_userId.setVisibility(View.GONE);
        this.callback.settingPage.m_havedata_userId.setVisibility(View.VISIBLE);
        this.callback.settingPage.m_txtUser.setText(this.userId);
    }
}
