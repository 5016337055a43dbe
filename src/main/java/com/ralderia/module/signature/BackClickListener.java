/*
 * Undoes the edit button: clears selectMode, unchecks every row, then switches the toolbar back
 * out of its select-mode state.
 */
package com.ralderia.module.signature;

import android.view.View;

/** The list's back button leaves select mode. */
class BackClickListener implements View.OnClickListener {
    final SignatureListPopup popup;

    BackClickListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.selectMode = false;
        popup.setAllChecked(false);
        popup.updateToolbarVisibility(false);
    }
}
