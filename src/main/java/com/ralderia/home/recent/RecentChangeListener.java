/*
 * Reacts to recent-list changes by posting a RecentRefreshTask to the renderer's handler, so the
 * refresh runs there and not on the caller's thread.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.ChangeListener;

class RecentChangeListener implements ChangeListener {
    final RecentTab tab;

    RecentChangeListener(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onChanged() {
        AppInstance.getInstance().getRenderer().getHandler().post(new RecentRefreshTask(this));
    }
}
