/*
 * Finishes a squiggly-annotation delete after the document has processed the delete event. On
 * success it takes the annotation off its page, marks the document modified, optionally records
 * the undo item, and repaints the area the annotation covered. Whatever the outcome, the result is
 * then passed on to the caller's callback. Every field is captured when the deletion is requested,
 * so the callback works from that snapshot.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteCallback
  implements AnnotEventCallback
{
	final SquigglyHandler handler;
  final DM_Annot annot;
  final DM_Document document;
  /**
   * Unboxed when read, so it must be non-null.
   */
  final Boolean addToUndo;
  final SQG_DeleteUndoItem undoItem;
  final AnnotEventCallback callback;

  DeleteCallback(SquigglyHandler hanlder, DM_Annot annot, DM_Document document, Boolean addToUndo, SQG_DeleteUndoItem undoItem, AnnotEventCallback callback)
  {
	  handler = hanlder;
    this.annot = annot;
    this.document = document;
    this.addToUndo = addToUndo;
    this.undoItem = undoItem;
    this.callback = callback;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    // Retained for the whole callback and released only after the caller's callback returns, so
    // the page stays usable by that callback too.
    page.retain();
    if (success)
    {
      page.removeAnnot(this.annot);
      this.document.setModified(true);
      if (this.addToUndo)
        this.document.addUndoItem(this.undoItem);
      // The page index is read from the annotation after removeAnnot; the bounding box below is
      // read the same way, so its old area is what gets repainted.
      PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(this.annot.getPage().getPageIndex());
      if (pageView != null)
      {
        RectF bbox = this.annot.getBBox().toRectF();
        pageView.toDeviceRect(bbox);
        Rect rect = CommonUtil.toRect(bbox);
        pageView.refresh(rect, true, false, null);
      }
    }
    // Reached on failure as well, so callers always learn the outcome.
    if (this.callback != null)
      this.callback.onResult(event, success, page);
    page.release();
  }
}
