package com.ralderia.view.annotreply;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * End of a reply made from an annotation's context menu. The page model, the PDF and the undo
 * history are already updated by the add; there is no list to refresh on this path.
 */
final class ReplyCreateCallback implements AnnotEventCallback
{
    final AnnotReplyCallback outer;

    ReplyCreateCallback(final AnnotReplyCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(final DM_Event event, final boolean success, final DM_Page page) {
    }
}
