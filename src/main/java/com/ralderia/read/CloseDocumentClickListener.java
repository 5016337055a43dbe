/*
 * Handles a click by closing every open popup through the listener hub and then running the
 * controller's refresh, which backs out of the current document.
 */
package com.ralderia.read;

import android.view.View;

import com.ralderia.app.AppInstance;

class CloseDocumentClickListener implements View.OnClickListener {
    final ReaderView reader;

    CloseDocumentClickListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onClick(View view) {
        AppInstance.getInstance().getListenerHub().dismissPopups();
        reader.controller.refresh();
    }
}
