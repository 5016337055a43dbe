/*
 * Empties the host's page-number input on click, ignoring clicks that ClickGuard.isFastClick
 * flags.
 */
package com.ralderia.read.display;

import com.ralderia.app.util.ClickGuard;

class ClearInputClickListener implements android.view.View.OnClickListener {
    final ReaderPanel host;

    ClearInputClickListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View view) {
        if (ClickGuard.isFastClick())
            return;
        // gotoInput may be null, in which case the click does nothing.
        if (host.gotoInput != null) {
            host.gotoInput.setText("");
        }
    }
}
