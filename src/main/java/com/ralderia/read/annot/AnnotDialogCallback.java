package com.ralderia.read.annot;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.annotreply.ReplyTextListener;

/**
 * Comment dialog of a list row: starts with the row's contents; the submitted text is written into
 * the row's annotation once its page is at hand (AnnotView).
 */
class AnnotDialogCallback implements ReplyTextListener
{
    final AnnotItemClickListener clickListener;

    AnnotDialogCallback(final AnnotItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String getInitialText() {
        return clickListener.item.getContent().toString();
    }

    @Override
    public void onResult(final String text) {
        final DM_Document doc = AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument();
        if (doc != null)
            doc.getPage(clickListener.item.getKind(), new AnnotView(this, text));
    }
}
