package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Removes an annotation once the delete event succeeds, optionally records undo, and always
 * forwards the result.
 */
class RemoveAnnotWithUndoCallback
  implements AnnotEventCallback
{
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;
  final boolean recordUndoItem;
  final TW_DelUndoItem undoItem;
  final AnnotEventCallback annotCommitCallback;

  RemoveAnnotWithUndoCallback(FreeTextTypewriterHandler paramTypewriterAnnotHandler, DM_Annot paramDM_Annot, boolean paramBoolean, TW_DelUndoItem paramTW_DelUndoItem, AnnotEventCallback paramAnnotEventCallback)
  {
    this.handler = paramTypewriterAnnotHandler;
    this.annot = paramDM_Annot;
    this.recordUndoItem = paramBoolean;
    this.undoItem = paramTW_DelUndoItem;
    this.annotCommitCallback = paramAnnotEventCallback;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    if (paramBoolean)
    {
      paramDM_Page.removeAnnot(this.annot);
      this.handler.reader.getPageLoader().getDocument().setModified(true);
      if (this.recordUndoItem)
        this.handler.reader.getPageLoader().getDocument().addUndoItem(this.undoItem);
      PageView localPageView = this.handler.reader.getPageLoader().getPageView(this.undoItem.mPageIndex);
      if (localPageView != null)
      {
        // The removed annotation's box marks the area to redraw.
        RectF localRectF = this.annot.getBBox().toRectF();
        localPageView.pdfToPageViewRect(localRectF);
        localPageView.refresh(CommonUtil.toRect(localRectF), true, false, null);
      }
    }
    // The page is released before the commit callback runs, on success and failure alike, so that
    // callback receives an already released page.
    paramDM_Page.release();
    if (this.annotCommitCallback != null)
      this.annotCommitCallback.onResult(paramDM_Event, paramBoolean, paramDM_Page);
  }
}
