/*
 * Resets the reader view's layout on each click.
 */
package com.ralderia.read;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ReaderView reader;

    ResetClickListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onClick(View view) {
        reader.resetLayout();
    }
}
