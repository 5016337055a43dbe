/*
 * Handles a row's option-bar click by hiding the bar and clearing that row's checked flag. For a
 * non-null item it then opens the comment dialog read-only.
 */
package com.ralderia.view.annotreply;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.util.ClickGuard;

class ReplyHideListener implements View.OnClickListener {
    final ReplyItem item;
    final ReplyPanel owner;

    ReplyHideListener(final ReplyPanel owner, final ReplyItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    public void onClick(final View v) {
        if (ClickGuard.isTooFast()) {
            return;
        }
        ((LinearLayout)v.getParent()).setVisibility(View.GONE);
        // The tag must hold the row's index as an Integer; it selects which checked flag is
        // cleared.
        final int index = (int)v.getTag();
        this.owner.checked.set(index, false);
        if (this.item != null) {
            ReplyUtil.showReplyDialog(false, ReplyUtil.commentStringId, new FlowListener(this));
        }
    }
}
