package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Adds the annotation to the page once the add event succeeds, then forwards the result to the
 * commit callback on success and failure alike.
 */
class AddAnnotCallback2
  implements AnnotEventCallback
{
  final FreeTextTypewriterHandler handler;
  final TW_Annot annot;
  final boolean recordUndoItem;
  final TW_AddUndoItem undoItem;
  final AnnotEventCallback annotCommitCallback;

  AddAnnotCallback2(FreeTextTypewriterHandler paramTypewriterAnnotHandler, TW_Annot paramTW_Annot, boolean paramBoolean, TW_AddUndoItem paramTW_AddUndoItem, AnnotEventCallback paramAnnotEventCallback)
  {
    this.handler = paramTypewriterAnnotHandler;
    this.annot = paramTW_Annot;
    this.recordUndoItem = paramBoolean;
    this.undoItem = paramTW_AddUndoItem;
    this.annotCommitCallback = paramAnnotEventCallback;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    if (paramBoolean)
    {
      paramDM_Page.addAnnot(this.annot);
      this.handler.reader.getPageLoader().getDocument().setModified(true);
      if (this.recordUndoItem)
        this.handler.reader.getPageLoader().getDocument().addUndoItem(this.undoItem);
      PageView localPageView = this.handler.reader.getPageLoader().getPageView(this.undoItem.mPageIndex);
      if (localPageView != null)
      {
        RectF localRectF = CommonUtil.toRectF(this.annot.getBBox());
        localPageView.pdfToPageViewRect(localRectF);
        Rect localRect = new Rect();
        // Rounding outward and a 10-pixel margin keep edge pixels in the refresh area. For
        // example, 10.4 to 20.6 becomes 0 to 31.
        localRectF.roundOut(localRect);
        localRect.inset(-10, -10);
        localPageView.refresh(localRect, true, false, new AddAnnotRefreshCallback(this));
      }
    }
    // The forward happens even on failure, so the commit callback can always reset its state.
    if (this.annotCommitCallback != null)
      this.annotCommitCallback.onResult(paramDM_Event, paramBoolean, paramDM_Page);
  }
}
