/*
 * Applies the result of a typewriter modify event. On success it may record the undo item. When
 * contents is the empty string, it also copies the undo item's color, opacity, font, size, box and
 * text onto the annotation and marks both the document and the handler modified. It repaints the
 * union of the old and new boxes only when no undo item was recorded. The commit callback, if
 * given, always receives the result.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class ModifyAnnotCallback
  implements AnnotEventCallback
{
  final FreeTextTypewriterHandler handler;
  final boolean recordUndoItem;
  final TW_ModifyUndoItem undoItem;
  final TW_Annot annot;
  final String contents;
  final AnnotEventCallback annotCommitCallback;

  ModifyAnnotCallback(FreeTextTypewriterHandler handler, boolean recordUndoItem, TW_ModifyUndoItem undoItem, TW_Annot annot, String contents, AnnotEventCallback annotCommitCallback)
  {
    this.handler = handler;
    this.recordUndoItem = recordUndoItem;
    this.undoItem = undoItem;
    this.annot = annot;
    this.contents = contents;
    this.annotCommitCallback = annotCommitCallback;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      if (this.recordUndoItem)
        this.handler.reader.getPageLoader().getDocument().addUndoItem(this.undoItem);
      // oldRect is taken before any setter runs, so the repaint also covers the area the
      // annotation occupied before the change.
      RectF oldRect = this.annot.getBBox().toRectF();
      // An empty string means the values of the undo item are applied to the annotation
      if (this.contents.equals(""))
      {
        this.annot.setTextColor(this.undoItem.mColor);
        this.annot.setOpacity(this.undoItem.mOpacity);
        this.annot.setFont(this.undoItem.mFont);
        this.annot.setFontSize(this.undoItem.mFontSize);
        this.annot.setBBox(new DM_RectF(this.undoItem.mBBox));
        this.annot.setModifiedDate(CommonUtil.nowPdfDate());
        // The page is told of the change before the contents are set from the undo item.
        this.annot.getPage().annotModified(this.annot);
        this.annot.setContents(this.undoItem.mContents);
        this.handler.reader.getPageLoader().getDocument().setModified(true);
        this.handler.modified = true;
      }
      PageView pageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      // The repaint is skipped when recordUndoItem is true, even if the page view is loaded.
      if ((pageView != null) && (!this.recordUndoItem))
      {
        RectF newRect = this.annot.getBBox().toRectF();
        pageView.pdfToPageViewRect(newRect);
        pageView.pdfToPageViewRect(oldRect);
        newRect.union(oldRect);
        // The union is widened on every side by getDefaultItemCount() plus 10. If that call
        // returned 5, a union 100 wide would grow by 15 on each side to 130.
        newRect.inset(-AnnotUtil.getDefaultItemCount() - 10, -AnnotUtil.getDefaultItemCount() - 10);
        pageView.refresh(CommonUtil.toRect(newRect), true, false, null);
      }
    }
    if (this.annotCommitCallback != null)
      this.annotCommitCallback.onResult(event, success, page);
  }
}
