/*
 * Completes ReplyAnnotBase with an author taken from the current document's review title. The
 * title is looked up anew on each getAuthor call, so it follows whichever document is current at
 * that moment.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

class ReplyAnnotImpl extends ReplyAnnotBase
{
    final AddReplyTask parent;
    
    ReplyAnnotImpl(final AddReplyTask parent, final DM_RectF rect, final int pageIndex, final String contents, final String replyTo, final String author) {
        super(rect, pageIndex, contents, replyTo, author);
        this.parent = parent;
    }
    
    @Override
    public String getAuthor() {
        return CommonUtil.getReviewTitle(AppInstance.getInstance().getReader().getCurrentDoc().getDocument());
    }
}
