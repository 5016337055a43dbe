/*
 * Does the same work as ReplyInfoRefresher, reached through a ReplyInfoRow holder. On success the
 * row's item takes the annotation's author, formatted modified date and contents, and the list
 * redraws.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReplyInfoUpdater implements AnnotEventCallback
{
    final ReplyInfoRow holder;
    
    ReplyInfoUpdater(final ReplyInfoRow holder) {
        super();
        this.holder = holder;
    }
    
    @Override
    public void onResult(final DM_Event event, final boolean success, final DM_Page page) {
        // On failure the item keeps its previous values and no redraw is requested.
        if (success) {
            this.holder.row.outer.item.setAuthor(this.holder.annot.getAuthor());
            this.holder.row.outer.item.setDate(CommonUtil.formatTimestamp(this.holder.annot.getModifiedDate()));
            this.holder.row.outer.item.setContents(this.holder.annot.getContents());
            this.holder.row.outer.owner.dialog.adapter.notifyDataSetChanged();
        }
    }
}
