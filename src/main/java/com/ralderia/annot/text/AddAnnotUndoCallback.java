/*
 * Rebuilds a "Text" annotation from the fields saved in a TA_DelUndoItem once the document model
 * reports that the event succeeded. It then adds the annotation to the page, flags the document as
 * modified and redraws the annotation's area in the page view.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotUndoCallback implements AnnotEventCallback {
    final TA_DelUndoItem item;

    AddAnnotUndoCallback(TA_DelUndoItem m) {
        item = m;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // On failure nothing is created, and the page is left as it was.
        if (success) {
            TA_Annot annot = new TA_Annot(page, "Text", item.mBBox,
                    item.mColor, item.mIcon);
            annot.setNM(item.mNM);
            annot.setReplyTo(item.mReplyTo);
            annot.setContents(item.mContents);
            annot.setAuthor(item.mAuthor);
            annot.setOpacity(item.mOpacity);
            // The modified date is stamped at the time of the callback; it is not taken from the
            // item.
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            page.addAnnot(annot);
            AppInstance.getInstance().getReader().getRenderer().getDocManager()
                    .setModified(true);
            final PageView pageRenderer = AppInstance.getInstance().getReader()
                    .getRenderer().getPageView(item.mPageIndex);
            // getPageView may return null, and then the model change stands with no redraw.
            if (pageRenderer != null) {
                RectF r = annot.getBBox().toRectF();
                pageRenderer.toPageViewRect(r);
                pageRenderer.refresh(CommonUtil.toRect(r), true, false, null);
            }
        }
    }
}
