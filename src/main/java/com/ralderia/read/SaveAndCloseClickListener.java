/*
 * On click, closes popups and clears the document model's tool handler when a document is loaded.
 * It then returns to page mode 1 and resets the reader view when the document screen is not
 * showing.
 */
package com.ralderia.read;

import android.view.View;

import com.ralderia.app.AppInstance;

class SaveAndCloseClickListener implements View.OnClickListener {
    final ReaderView reader;

    SaveAndCloseClickListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onClick(View view) {
        AppInstance.getInstance().getListenerHub().dismissPopups();

        if (reader.controller.getDocument().getDocument() != null) {
            reader.controller.getDocument().setToolHandler(null);
        }

        reader.controller.setPageMode(1);

        if (!reader.isDocumentScreen()) {
            reader.resetView();
        }
    }
}
