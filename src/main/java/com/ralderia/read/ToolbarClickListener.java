/*
 * Toggles the reader's toolbar on each click.
 */
package com.ralderia.read;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final ReaderView reader;

    ToolbarClickListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onClick(View view) {
        reader.toggleToolbar();
    }
}
