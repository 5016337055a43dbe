/*
 * Turns text typed into the reply dialog into a reply on an existing annotation. It passes that
 * annotation's box and page, its NM as the replied-to name and a fresh uuid to ReplyUtil.addReply.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

final class AnnotReplyCallback implements ReplyTextListener
{
    final DM_Annot annot;
    
    AnnotReplyCallback(final DM_Annot annot) {
        super();
        this.annot = annot;
    }
    
    /**
     * With a null initial text, any submitted text, even an empty one, counts as changed and
     * reaches onResult.
     */
    @Override
    public String getInitialText() {
        return null;
    }
    
    @Override
    public void onResult(final String text) {
        final DM_RectF bBox = this.annot.getBBox();
        final int pageIndex = this.annot.getPage().getPageIndex();
        final String uuid = CommonUtil.generateUuid(null);
        final String nm = this.annot.getNM();
        ReplyUtil.addReply(bBox, pageIndex, uuid, nm, text, new ReplyCreateCallback(this));
    }
}
