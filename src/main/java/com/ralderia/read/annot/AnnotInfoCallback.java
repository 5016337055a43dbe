/*
 * Fills a list entry with an annotation's details once an asynchronous document event reports
 * back. On success, the entry reached through the view's dialog callback gets the author as its
 * label. Its date is the formatted modified time, or the creation time when that formats to null
 * or empty. Its content comes from the view, and then the adapter redraws. On failure nothing
 * changes.
 */
package com.ralderia.read.annot;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotInfoCallback implements AnnotEventCallback {
    final AnnotView annotView;
    final DM_Annot annot;

    AnnotInfoCallback(AnnotView annotview, DM_Annot dm_annot) {
        annotView = annotview;
        annot = dm_annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            annotView.dialogCallback.clickListener.item.setLabel(annot.getAuthor());
            String date = CommonUtil.formatTimestamp(annot.getModifiedDate());
            if (date == null || date.equals("")) {
                date = CommonUtil.formatTimestamp(annot.getCreationDate());
            }
            annotView.dialogCallback.clickListener.item.setDate(date);
            annotView.dialogCallback.clickListener.item.setContent(annotView.content);
            annotView.dialogCallback.clickListener.adapter.notifyDataSetChanged();
        }
    }
}
