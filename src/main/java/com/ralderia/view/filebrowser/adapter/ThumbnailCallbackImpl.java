/*
 * Bridges a finished thumbnail render to the list by asking the adapter's host to redraw the row
 * of that path. The redraw is posted to the UI thread because the callback runs where the render
 * ran. A failed render, or no home activity, causes no redraw.
 */
package com.ralderia.view.filebrowser.adapter;

import android.app.Activity;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ThumbnailCallback;

/**
 * Redraws the row of a PDF once its thumbnail is made.
 */
class ThumbnailCallbackImpl implements ThumbnailCallback {
    final FileListAdapter adapter;

    ThumbnailCallbackImpl(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onThumbnailLoaded(final boolean succeed, final String path) {
        Activity activity = AppInstance.getInstance().getHomeModule().getActivity();
        if (succeed && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.controller.refreshItemView(path);
                }
            });
        }
    }
}
