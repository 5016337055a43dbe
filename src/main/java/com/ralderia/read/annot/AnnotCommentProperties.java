package com.ralderia.read.annot;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annotreply.AnnotWrapper;

/**
 * An annotation with new contents from the list's comment dialog, written by the current author.
 */
class AnnotCommentProperties extends AnnotWrapper
{
    AnnotCommentProperties(final DM_Annot annot, final String contents) {
        super(annot, contents);
    }

    @Override
    public String getAuthor() {
        return CommonUtil.getReviewTitle(AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument());
    }
}
