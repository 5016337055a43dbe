/*
 * Click handler for the recent tab's left toolbar button; it toggles the home module's navigation
 * panel.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppInstance;

class RecentNavigateListener implements View.OnClickListener {
    final RecentTab tab;

    RecentNavigateListener(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(final View view) {
        AppInstance.getInstance().getHomeModule().getNavigationPanel().toggle();
    }
}
