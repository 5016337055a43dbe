package com.ralderia.view.annotreply;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.util.ClickGuard;

/**
 * Opens the editable reply dialog for the row's item after hiding its option bar.
 */
class ReplyShowListener implements View.OnClickListener
{
    final ReplyItem item;
    final ReplyPanel owner;
    
    ReplyShowListener(final ReplyPanel owner, final ReplyItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }
    
    public void onClick(final View that) {
        // n turns 1 only once the click guard passes, so the checked flag is always set to false
        // and the dialog opens editable.
        int n = 0;
        if (!ClickGuard.isTooFast()) {
            n = 1;
            final LinearLayout linearLayout = (LinearLayout)that.getParent();
            linearLayout.setVisibility(8);
            final int intValue = (int)that.getTag();
            this.owner.checked.set(intValue, n == 0);
            if (this.item != null) {
                ReplyUtil.showReplyDialog(n != 0, ReplyUtil.replyStringId, (ReplyTextListener)new ReplyInputCallback(this));
            }
        }
    }
}
