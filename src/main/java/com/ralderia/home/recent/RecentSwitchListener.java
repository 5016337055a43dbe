/*
 * Click handler for the recent entry in the navigation panel: switches the home module to this
 * tab, then closes the panel.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppInstance;

class RecentSwitchListener implements View.OnClickListener {
    final RecentTab tab;

    RecentSwitchListener(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(final View view) {
        AppInstance.getInstance().getHomeModule().switchTo(this.tab);
        AppInstance.getInstance().getHomeModule().getNavigationPanel().close();
    }
}
