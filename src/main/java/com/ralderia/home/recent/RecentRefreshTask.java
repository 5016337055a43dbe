/*
 * Matches the recent tab's controls to its list size, then redraws the list. E.g. size 0 disables
 * Clear and shows the empty message, while size 3 does the reverse.
 */
package com.ralderia.home.recent;

class RecentRefreshTask implements Runnable {
    final RecentChangeListener listener;

    RecentRefreshTask(final RecentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.tab.clearItem.setEnabled(this.listener.tab.recentFiles.size() > 0);
        this.listener.tab.emptyView.setEmptyVisible(this.listener.tab.recentFiles.size() == 0);
        this.listener.tab.fileBrowser.refreshList(true);
    }
}
