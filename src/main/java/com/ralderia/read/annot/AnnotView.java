package com.ralderia.read.annot;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * The page of an edited list row: its annotation takes the new contents (with an undo item), and
 * AnnotInfoCallback updates the row.
 */
class AnnotView implements BackgroundTask<DM_Page, Void, Void>
{
    final AnnotDialogCallback dialogCallback;
    final String content;

    AnnotView(final AnnotDialogCallback dialogCallback, final String content) {
        this.dialogCallback = dialogCallback;
        this.content = content;
    }

    @Override
    public void onResult(final boolean success, final DM_Page page, final Void extra1, final Void extra2) {
        final DM_Annot annot = success && page != null ? page.getAnnot(dialogCallback.clickListener.item.getId()) : null;
        if (annot != null && annot.getAnnotHandler() != null)
            annot.getAnnotHandler().modifyAnnotProperties(annot, new AnnotCommentProperties(annot, content), true,
                    new AnnotInfoCallback(this, annot));
    }
}
