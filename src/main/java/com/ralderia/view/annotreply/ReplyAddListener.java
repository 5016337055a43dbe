/*
 * Handles the add click on a reply row. A click that comes too fast is ignored. If some row's
 * option bar is still flagged, that flag is cleared instead of acting. Otherwise the comment
 * dialog opens for this row's item.
 */
package com.ralderia.view.annotreply;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;

class ReplyAddListener implements View.OnClickListener {
    final ReplyItem item;
    final ReplyPanel owner;

    ReplyAddListener(final ReplyPanel owner, final ReplyItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    public void onClick(final View view) {
        if (ClickGuard.isTooFast()) {
            return;
        }
        ((Integer) view.getTag()).intValue();

        // an option bar that is still shown is hidden first instead of opening the dialog
        int index = 0;
        // Finds the first row whose flag in owner.checked is set; only that one row is cleared per
        // click.
        boolean found = false;
        while (index < this.owner.checked.size()) {
            if (this.owner.checked.get(index)) {
                found = true;
                break;
            }
            ++index;
        }
        if (found) {
            this.owner.checked.set(index, false);
            this.owner.dialog.adapter.notifyDataSetChanged();
            return;
        }
        // Editable only when the current document allows adding annotations and the item's author
        // is not foreign. For example, a document that allows annotations but an item by another
        // author yields false, so the dialog opens read-only.
        boolean editable = false;
        if (AppInstance.getInstance().getReader().getCurrentDoc().getDocument().canAddAnnot()) {
            editable = true;
            if (CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getCurrentDoc().getDocument(), this.item.getAuthor())) {
                editable = false;
            }
        }
        ReplyUtil.showReplyDialog(editable, ReplyUtil.commentStringId, new ReplyAddCallback(this));
    }
}
