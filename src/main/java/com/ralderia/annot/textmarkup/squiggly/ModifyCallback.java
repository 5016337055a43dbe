/*
 * Finishes a colour, opacity or contents change to a squiggly annotation once the document has
 * processed the modify event. On success it marks the document modified and tells the page that
 * the annotation changed. It then either records the undo item or repaints the annotation's
 * bounds, but never both. The outcome, failure included, is then forwarded to the caller's
 * callback.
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

class ModifyCallback
  implements AnnotEventCallback
{
	final SquigglyHandler handler;
	final DM_Document document;
	final DM_Annot annot;
	final boolean addToUndo;
	final SQG_ModifyUndoItem undoItem;
	final AnnotEventCallback callback;

  ModifyCallback(SquigglyHandler hanlder, DM_Document document, DM_Annot annot, boolean addToUndo, SQG_ModifyUndoItem undoItem, AnnotEventCallback callback)
  {
	  this.handler = hanlder;
    this.document = document;
    this.annot = annot;
    this.addToUndo = addToUndo;
    this.undoItem = undoItem;
    this.callback = callback;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      // The retain/release pair covers only the success branch; the forwarded callback runs after
      // the page has been released.
      page.retain();
      this.document.setModified(true);
      page.annotModified(this.annot);
      // When an undo item is recorded, no repaint is requested here; only the path that adds no
      // undo item refreshes the bounds directly.
      if (this.addToUndo)
        this.document.addUndoItem(this.undoItem);
      else
        refreshBBox(page, this.annot);
      page.release();
    }
    if (this.callback != null)
      this.callback.onResult(event, success, page);
  }

  /**
   * Converts the annotation's page-space bounding box to device pixels and asks the page view to
   * refresh that rectangle. It does nothing if the page currently has no view.
   */
  private void refreshBBox(DM_Page page, DM_Annot annot)
  {
    PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(page.getPageIndex());
    if (pageView != null)
    {
      RectF bbox = annot.getBBox().toRectF();
      pageView.toDeviceRect(bbox);
      Rect rect = CommonUtil.toRect(bbox);
      pageView.refresh(rect, true, false, null);
    }
  }
}
