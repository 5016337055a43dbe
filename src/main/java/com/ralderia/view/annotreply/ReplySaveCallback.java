/*
 * Once a reply started by ReplyInputCallback is saved, builds its list row directly instead of
 * reloading the list. The row is a ReplyItem with the reviewer title, the current time, the typed
 * text and type Text.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReplySaveCallback implements AnnotEventCallback
{
    /**
     * Holds the page number ReplyInputCallback passes in.
     */
    final int index;
    /**
     * Holds the uuid generated for the new reply.
     */
    final String name;
    final ReplyInputCallback outer;
    final String text;
    
    ReplySaveCallback(final ReplyInputCallback outer, final int index, final String name, final String text) {
        super();
        this.outer = outer;
        this.index = index;
        this.name = name;
        this.text = text;
    }
    
    @Override
    public void onResult(final DM_Event event, final boolean success, final DM_Page page) {
        if (success) {
            // Built from this callback's page and uuid plus the name of the item being answered.
            final ReplyItem reply = new ReplyItem(this.outer.outer.owner.dialog, this.index, this.name, this.outer.outer.item.getName());
            reply.setAuthor(CommonUtil.getReviewTitle(AppInstance.getInstance().getReader().getCurrentDoc().getDocument()));
            reply.setDate(ClickGuard.formatTime(System.currentTimeMillis()));
            reply.setContents(this.text);
            reply.setType("Text");
            reply.setEditable(true);
            // After the row is added, the root is reset, the answered item loses its reply option
            // and the selection in dialog.items is emptied, all before one redraw.
            this.outer.outer.owner.dialog.adapter.addItem(reply);
            this.outer.outer.owner.dialog.adapter.setRoot(this.outer.outer.owner.dialog.rootItem);
            this.outer.outer.item.setCanReply(false);
            this.outer.outer.owner.dialog.items.clear();
            this.outer.outer.owner.dialog.adapter.notifyDataSetChanged();
        }
    }
}
