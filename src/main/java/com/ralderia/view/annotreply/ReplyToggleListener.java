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

    /**
     * Hides the option bar and opens the comment dialog, editable unless isForeignAuthor flags the
     * item's author.
     */
    public void onClick(final View that) {
        boolean b = true;
        if (ClickGuard.isTooFast()) {
            return;
        }
        ((LinearLayout) that.getParent()).setVisibility(8);
        final int intValue = (int) that.getTag();
        this.owner.checked.set(intValue, false);
        // Unlike the hide and show listeners, this path requires item to be non-null.
        if (CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getCurrentDoc().getDocument(), this.item.getAuthor())) {
            b = false;
        }
        ReplyUtil.showReplyDialog(b, ReplyUtil.commentStringId, (ReplyTextListener) new ReplyToggleCallback(this));
    }
}
