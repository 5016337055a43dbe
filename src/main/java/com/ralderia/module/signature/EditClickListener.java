package com.ralderia.module.signature;

import android.view.View;

/** The list's edit button: select mode, with every row unchecked. */
class EditClickListener implements View.OnClickListener {
    final SignatureListPopup popup;

    EditClickListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.selectMode = true;
        popup.setAllChecked(false);
        popup.selectAllCheckBox.setChecked(false);
        popup.updateToolbarVisibility(true);
    }
}
