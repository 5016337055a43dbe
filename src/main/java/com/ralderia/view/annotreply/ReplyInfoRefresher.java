/*
 * Runs after an annotation change. On success it copies the annotation's author, formatted
 * modified date and contents into the row's item and tells the adapter to redraw. A failed result
 * leaves the item and the list untouched.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReplyInfoRefresher implements AnnotEventCallback
{
    final ReplyInfoHolder holder;
    
    ReplyInfoRefresher(final ReplyInfoHolder holder) {
        super();
        this.holder = holder;
    }
    
    @Override
    public void onResult(final DM_Event event, final boolean success, final DM_Page page) {
        if (success) {
            // All three values are read from holder.annot at callback time rather than kept from
            // before the change.
            this.holder.row.outer.item.setAuthor(this.holder.annot.getAuthor());
            this.holder.row.outer.item.setDate(CommonUtil.formatTimestamp(this.holder.annot.getModifiedDate()));
            this.holder.row.outer.item.setContents(this.holder.annot.getContents());
            this.holder.row.outer.owner.dialog.adapter.notifyDataSetChanged();
        }
    }
}
