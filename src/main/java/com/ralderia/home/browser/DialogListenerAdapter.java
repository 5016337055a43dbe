package com.ralderia.home.browser;

import com.ralderia.app.common.ChangeListener;

class DialogListenerAdapter
implements ChangeListener {
    final StarredStore browser;

    DialogListenerAdapter(StarredStore starredStore) {
        this.browser = starredStore;
    }

    @Override
    public void onFileRemoved(String string2) {
        this.browser.removeFile(string2);
    }

    @Override
    public void onPathChanged(boolean bl, String string2, String string3) {
        this.browser.renamePath(string2, string3, bl);
    }
}
