/*
 * Receives the end of a thumbnail load started by PathLoadTask and, ignoring success and path,
 * queues a UiRefreshTask on the home activity's UI thread; with no activity nothing is refreshed.
 */
package com.ralderia.home.browser;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ThumbnailCallback;

class PathLoadCallback implements ThumbnailCallback {
    final PathLoadTask task;

    PathLoadCallback(final PathLoadTask task) {
        this.task = task;
    }

    @Override
    public void onThumbnailLoaded(final boolean success, final String path) {
        if (AppInstance.getInstance().getHomeModule().getActivity() != null) {
            AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new UiRefreshTask(this));
        }
    }
}
