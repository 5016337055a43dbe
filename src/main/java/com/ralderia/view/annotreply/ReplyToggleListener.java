/*
 * Handles a row's option click by hiding the option bar and clearing the row's checked flag. It
 * then opens the comment dialog with a ReplyToggleCallback.
 */
package com.ralderia.view.annotreply;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;

class ReplyToggleListener implements View.OnClickListener {
    final ReplyItem item;
    final ReplyPanel owner;

    ReplyToggleListener(final ReplyPanel owner, final ReplyItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    public void onClick(final View v) {
        boolean editable = true;
        if (ClickGuard.isTooFast()) {
            return;
        }
        ((LinearLayout) v.getParent()).setVisibility(View.GONE);
        // The view's tag must hold the row index as an Integer.
        final int index = (int) v.getTag();
        this.owner.checked.set(index, false);
        // Editable unless the item's author is foreign; unlike ReplyAddListener, canAddAnnot is
        // not consulted here.
        if (CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getCurrentDoc().getDocument(), this.item.getAuthor())) {
            editable = false;
        }
        ReplyUtil.showReplyDialog(editable, ReplyUtil.commentStringId, new ReplyToggleCallback(this));
    }
}
