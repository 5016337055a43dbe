/*
 * Ends a thumbnail reload started by DocLoadListener: whatever the result, it posts a
 * DocRefreshTask to the home activity's UI thread, and it does nothing when there is no activity.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ThumbnailCallback;

class DocLoadCallback implements ThumbnailCallback {
    final DocLoadListener listener;

    DocLoadCallback(final DocLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onThumbnailLoaded(final boolean success, final String path) {
        if (AppInstance.getInstance().getHomeModule().getActivity() != null) {
            AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new DocRefreshTask(this));
        }
    }
}
