/*
 * Handles taps on signature rows, with different behavior depending on the popup's mode.
 */
package com.ralderia.module.signature;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class SignItemClickListener implements AdapterView.OnItemClickListener { // Item selected,no select all mode will load item into document and dismiss popup.
    final SignatureListPopup popup;

    SignItemClickListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SignatureEntry item = popup.items.get(position);
        if (item == null) return;
        if (!popup.selectMode) {
            popup.loadItemInfo(item);
            // loadItemInfo has to come first, because the bitmap, rect and color passed on are
            // only filled in there.
            popup.source.onSignatureSelected(false, item.bitmap, item.rect, item.color);
            SignatureStorage.setDefaultSignature(item.path);
            // Dismiss comes last because it clears popup.items.
            popup.dismiss();
        } else {
            item.checked = !item.checked;
            // Only the tapped row's checkbox is updated, so the list is not redrawn.
            // updateSelectAllState then recounts all entries for the delete button and the
            // select-all box.
            CheckBox itemCheck = (CheckBox) view.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_sign_item_cb);
            itemCheck.setChecked(item.checked);
            popup.updateSelectAllState();
        }
    }
}
