/*
 * Selects a single reply row. After the click guard, the dialog's selection list is left holding
 * only the clicked item, and the dialog refreshes.
 */
package com.ralderia.view.annotreply;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

import java.util.Collections;

class ReplySelectListener implements View.OnClickListener {
    final ReplyItem item;
    final ReplyPanel owner;

    ReplySelectListener(final ReplyPanel owner, final ReplyItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    public void onClick(final View view) {
        if (ClickGuard.isTooFast()) {
            return;
        }
        // Clearing first means an earlier selection is replaced, not extended.
        this.owner.dialog.items.clear();
        if (!this.owner.dialog.items.contains(this.item)) {
            this.owner.dialog.items.add(this.item);
        }
        Collections.sort(this.owner.dialog.items);
        this.owner.dialog.refresh();
    }
}
