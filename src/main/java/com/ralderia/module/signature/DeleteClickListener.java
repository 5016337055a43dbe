package com.ralderia.module.signature;

import android.view.View;

/**
 * The list's delete button removes the checked signatures from storage and reloads the rows; an
 * emptied list leaves select mode.
 */
class DeleteClickListener implements View.OnClickListener {
    final SignatureListPopup popup;

    DeleteClickListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        for (SignatureEntry item : popup.items) {
            if (item.checked) {
                SignatureStorage.deleteSignature(item.path);
                popup.bitmapCache.remove(item.path);
            }
        }
        popup.items.clear();
        popup.loadItems();
        popup.adapter.notifyDataSetChanged();
        popup.updateSelectAllState();
        if (popup.items.isEmpty()) {
            popup.selectMode = false;
            popup.updateToolbarVisibility(false);
        }
    }
}
