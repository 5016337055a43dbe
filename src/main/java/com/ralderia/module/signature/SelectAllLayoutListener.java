package com.ralderia.module.signature;

import android.view.View;

/** A tap on the select-all row flips its check box and every row with it. */
class SelectAllLayoutListener implements View.OnClickListener {
    final SignatureListPopup popup;

    SelectAllLayoutListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.selectAllCheckBox.setChecked(!popup.selectAllCheckBox.isChecked());
        popup.setAllChecked(popup.selectAllCheckBox.isChecked());
    }
}
