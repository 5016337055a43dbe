/*
 * Completes adding a typewriter annotation when the engine reports the add event. On success it
 * attaches the annotation to the page, marks the document modified and, if asked, records the undo
 * item. It then repaints the annotation's area and passes an AddAnnotRefreshCallback to the
 * refresh. The caller's commit callback, if given, then gets the same event, flag and page on both
 * success and failure.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class HandlerAddAnnotCallback
  implements AnnotEventCallback
{
  final FreeTextTypewriterHandler handler;
  final TW_Annot annot;
  final boolean recordUndoItem;
  final TW_AddUndoItem undoItem;
  final AnnotEventCallback annotCommitCallback;

  HandlerAddAnnotCallback(FreeTextTypewriterHandler handler, TW_Annot annot, boolean recordUndoItem, TW_AddUndoItem undoItem, AnnotEventCallback annotCommitCallback)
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
      page.addAnnot(this.annot);
      this.handler.reader.getPageLoader().getDocument().setModified(true);
      // With recordUndoItem false, the annotation is added without an entry on the undo stack.
      if (this.recordUndoItem)
        this.handler.reader.getPageLoader().getDocument().addUndoItem(this.undoItem);
      // The page view is looked up by the undo item's mPageIndex, so that index has to match the
      // page the annotation was added to.
      PageView pageView = this.handler.reader.getPageLoader().getPageView(this.undoItem.mPageIndex);
      if (pageView != null)
      {
        RectF viewRect = CommonUtil.toRectF(this.annot.getBBox());
        pageView.pdfToPageViewRect(viewRect);
        Rect refreshRect = new Rect();
        // roundOut rounds each edge outward to whole pixels, so the integer rectangle never cuts
        // into the box.
        viewRect.roundOut(refreshRect);
        // The negative inset grows the rectangle by 10 pixels on each side. For example,
        // 100,200,300,260 becomes 90,190,310,270.
        refreshRect.inset(-10, -10);
        pageView.refresh(refreshRect, true, false, new AddAnnotRefreshCallback(this));
      }
    }
    if (this.annotCommitCallback != null)
      this.annotCommitCallback.onResult(event, success, page);
  }
}
