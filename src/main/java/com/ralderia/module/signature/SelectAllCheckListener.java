package com.ralderia.module.signature;

import android.view.View;

/** The select-all check box of the signature list checks or unchecks every row. */
class SelectAllCheckListener implements View.OnClickListener {
    final SignatureListPopup popup;

    SelectAllCheckListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.setAllChecked(popup.selectAllCheckBox.isChecked());
    }
}
