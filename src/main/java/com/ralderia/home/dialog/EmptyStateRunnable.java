package com.ralderia.home.dialog;

import com.ralderia.app.util.ClickGuard;

class EmptyStateRunnable implements Runnable {
    final HandlerPostCallback callback;
    final String userId;

    EmptyStateRunnable(HandlerPostCallback handlerPostCallback, String str) {
        this.callback = handlerPostCallback;
        this.userId = str;
    }

    @Override
    public void run() {
        // A null or empty ID shows the empty-state view and hides the data view (0 is VISIBLE, 8
        // is GONE); m_txtUser keeps its old text.
        if (ClickGuard.isEmpty((CharSequence) this.userId)) {
            this.callback.settingPage.m_empty_userId.setVisibility(0);
            this.callback.settingPage.m_havedata_userId.setVisibility(8);
            return;
        }
        this.callback.settingPage.m_empty_userId.setVisibility(8);
        this.callback.settingPage.m_havedata_userId.setVisibility(0);
        this.callback.settingPage.m_txtUser.setText(this.userId);
    }
}
