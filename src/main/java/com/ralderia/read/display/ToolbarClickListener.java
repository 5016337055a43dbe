/*
 * Toggles the reader's bars on click through the host's toggleBars, dropping clicks that
 * ClickGuard.isFastClick flags.
 */
package com.ralderia.read.display;

import com.ralderia.app.util.ClickGuard;

class ToolbarClickListener implements android.view.View.OnClickListener {
    final ReaderPanel host;

    ToolbarClickListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View view) {
        if (ClickGuard.isFastClick())
            return;
        host.toggleBars();
    }
}
