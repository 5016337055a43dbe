package com.ralderia.view.annotreply;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * One reply of the comment thread deleted: its row goes on success, then the next one is deleted.
 */
class ReplyDeleteCallback implements AnnotEventCallback
{
    final CommentsFragment panel;
    final ReplyItem item;

    ReplyDeleteCallback(final CommentsFragment panel, final ReplyItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onResult(final DM_Event event, final boolean success, final DM_Page page) {
        if (success)
            panel.adapter.removeItem(item);
        panel.deleteNext();
    }
}
