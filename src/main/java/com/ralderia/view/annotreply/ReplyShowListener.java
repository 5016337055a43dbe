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
    
    public void onClick(final View v) {
        // guardPassed turns 1 only once the click guard passes, so the checked flag is always set
        // to false and the dialog opens editable.
        int guardPassed = 0;
        if (!ClickGuard.isTooFast()) {
            guardPassed = 1;
            final LinearLayout optionBar = (LinearLayout)v.getParent();
            optionBar.setVisibility(View.GONE);
            final int index = (int)v.getTag();
            this.owner.checked.set(index, guardPassed == 0);
            if (this.item != null) {
                ReplyUtil.showReplyDialog(guardPassed != 0, ReplyUtil.replyStringId, new ReplyInputCallback(this));
            }
        }
    }
}
