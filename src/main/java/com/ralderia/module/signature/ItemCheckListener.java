/*
 * Copies a row's check box into its entry, then has the popup update the select-all box to match
 * all the rows.
 */
package com.ralderia.module.signature;

import android.view.View;

/** A row's check box in select mode. */
class ItemCheckListener implements View.OnClickListener {
    final SignItemAdapter adapter;
    final SignatureEntry item;
    final ViewHolder holder;

    ItemCheckListener(SignItemAdapter adapter, SignatureEntry item, ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled by the time the click arrives, so this reads the new state.
        item.checked = holder.checkBox.isChecked();
        adapter.popup.updateSelectAllState();
    }
}
