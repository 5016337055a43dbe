/*
 * Finishes removing a given typewriter annotation. On success it takes the annotation off the
 * page, marks the document modified and, if asked, pushes the delete undo item. It then repaints
 * the annotation's box on the page view found by the item's mPageIndex. The page is released and
 * the commit callback called whether or not the event succeeded.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotWithUndoCallback
  implements AnnotEventCallback
{
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;
  final boolean recordUndoItem;
  final TW_DelUndoItem undoItem;
  final AnnotEventCallback annotCommitCallback;

  RemoveAnnotWithUndoCallback(FreeTextTypewriterHandler handler, DM_Annot annot, boolean recordUndoItem, TW_DelUndoItem undoItem, AnnotEventCallback annotCommitCallback)
  {
    this.handler = handler;
    this.annot = annot;
    this.recordUndoItem = recordUndoItem;
    this.undoItem = undoItem;
    this.annotCommitCallback = annotCommitCallback;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      page.removeAnnot(this.annot);
      this.handler.reader.getPageLoader().getDocument().setModified(true);
      if (this.recordUndoItem)
        this.handler.reader.getPageLoader().getDocument().addUndoItem(this.undoItem);
      PageView pageView = this.handler.reader.getPageLoader().getPageView(this.undoItem.mPageIndex);
      if (pageView != null)
      {
        // The box is read from the annotation object after it has left the page.
        RectF viewRect = this.annot.getBBox().toRectF();
        pageView.pdfToPageViewRect(viewRect);
        pageView.refresh(CommonUtil.toRect(viewRect), true, false, null);
      }
    }
    // This release sits outside the success branch, so it also runs on failure. This callback
    // makes no matching retain.
    page.release();
    if (this.annotCommitCallback != null)
      this.annotCommitCallback.onResult(event, success, page);
  }
}
