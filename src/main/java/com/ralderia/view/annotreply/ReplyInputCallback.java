/*
 * Takes text from a reply dialog opened on a row and adds it as a reply to that row's item. The
 * reply is anchored on the dialog annotation's bounding box.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_RectF;

class ReplyInputCallback implements ReplyTextListener
{
    final ReplyShowListener outer;
    
    ReplyInputCallback(final ReplyShowListener outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public String getInitialText() {
        return null;
    }
    
    @Override
    public void onResult(final String text) {
        final int page = this.outer.item.getPage();
        final String uuid = CommonUtil.generateUuid(null);
        final DM_RectF bbox = this.outer.owner.dialog.annot.getBBox();
        final String name = this.outer.item.getName();
        // The page goes into ReplySaveCallback's index slot and the fresh uuid into its name slot.
        ReplyUtil.addReply(bbox, page, uuid, name, text, new ReplySaveCallback(this, page, uuid, text));
    }
}
