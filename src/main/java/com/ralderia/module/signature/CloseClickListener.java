/*
 * Holds the popup and dismisses it on click; the rows and their checks are left as they are.
 */
package com.ralderia.module.signature;

import android.view.View;

/** The list's close button (phones). */
class CloseClickListener implements View.OnClickListener {
    final SignatureListPopup popup;

    CloseClickListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
