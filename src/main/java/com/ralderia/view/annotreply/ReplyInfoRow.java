package com.ralderia.view.annotreply;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_Annot;

/**
 * The edited comment of a tapped reply row (from ReplyAddCallback): the annotation with the new
 * contents, the current author and the time of the edit.
 */
class ReplyInfoRow extends AnnotWrapper
{
    final ReplyAddCallback row;

    ReplyInfoRow(final ReplyAddCallback row, final DM_Annot annot, final String contents) {
        super(annot, contents);
        this.row = row;
    }

    @Override
    public String getAuthor() {
        return CommonUtil.getReviewTitle(AppInstance.getInstance().getReader().getCurrentDoc().getDocument());
    }
}
