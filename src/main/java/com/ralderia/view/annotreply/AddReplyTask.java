package com.ralderia.view.annotreply;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.NameCallback;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Adds a reply once the author name prompt is answered: a Text annotation (ReplyAnnotImpl) with
 * the new NM, linked to its parent through replyTo, added with an undo item on its page through
 * the handler registered for Text. The callback gets the outcome.
 */
class AddReplyTask implements NameCallback, BackgroundTask<DM_Page, Void, Void>
{
    final int pageIndex;
    final DM_RectF rect;
    final String uuid;
    final String replyTo;
    final String contents;
    final AnnotEventCallback callback;

    AddReplyTask(final int pageIndex, final DM_RectF rect, final String uuid, final String replyTo, final String contents, final AnnotEventCallback callback) {
        this.pageIndex = pageIndex;
        this.rect = rect;
        this.uuid = uuid;
        this.replyTo = replyTo;
        this.contents = contents;
        this.callback = callback;
    }

    /** The author is stored by the prompt; the reply reads it from the document's review title. */
    @Override
    public void onResult(final String author) {
        final DM_Document doc = AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument();
        if (doc == null) {
            if (callback != null)
                callback.onResult(null, false, null);
            return;
        }
        doc.getPage(pageIndex, this);
    }

    /** The page is loaded: the reply joins it. */
    @Override
    public void onResult(final boolean success, final DM_Page page, final Void extra1, final Void extra2) {
        if (!success || page == null) {
            if (callback != null)
                callback.onResult(null, false, page);
            return;
        }
        page.addAnnot(new ReplyAnnotImpl(this, rect, pageIndex, uuid, replyTo, contents), true, callback);
    }
}
