/*
 * Toggles the reader's footer on each click.
 */
package com.ralderia.read;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final ReaderView reader;

    FooterClickListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onClick(View view) {
        reader.toggleFooter();
    }
}
