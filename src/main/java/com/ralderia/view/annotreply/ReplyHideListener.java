package com.ralderia.view.annotreply;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.util.ClickGuard;

/**
 * Hides the clicked option bar, clears its checked flag, and opens a read-only comment dialog.
 */
class ReplyHideListener implements View.OnClickListener {
    final ReplyItem item;
    final ReplyPanel owner;

    ReplyHideListener(final ReplyPanel owner, final ReplyItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    public void onClick(final View that) {
        if (ClickGuard.isTooFast()) {
            return;
        }
        ((LinearLayout)that.getParent()).setVisibility(8);
        // The tag must be the row index as an Integer; a null tag throws on unboxing.
        final int intValue = (int)that.getTag();
        this.owner.checked.set(intValue, false);
        if (this.item != null) {
            ReplyUtil.showReplyDialog(false, ReplyUtil.commentStringId, (ReplyTextListener)new FlowListener(this));
        }
    }
}
