/*
 * Closes popups, shows thumbnails and sets the app reader to page mode 4. On the document screen,
 * that mode makes ViewVisibilityUpdater show the footer and side bar.
 */
package com.ralderia.read;

import android.view.View;

import com.ralderia.app.AppInstance;

class ShowThumbnailClickListener implements View.OnClickListener {
    final ReaderView reader;

    ShowThumbnailClickListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onClick(View view) {
        AppInstance.getInstance().getListenerHub().dismissPopups();
        reader.showThumbnails();
        AppInstance.getInstance().getReader().setPageMode(4);
    }
}
