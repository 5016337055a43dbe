/*
 * Recreates a typewriter annotation from an add undo item after the engine accepts the event. It
 * builds a new FreeTextTypewriter TW_Annot from the item's box, color, font and size, then sets
 * its name, contents, author, opacity and a fresh modified date. It adds the annotation to the
 * page, marks the document modified and repaints its box. On failure nothing happens.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RestoreAnnotCallback
  implements AnnotEventCallback
{
  final TW_AddUndoItem item;

  RestoreAnnotCallback(TW_AddUndoItem item)
  {
    this.item = item;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      TW_Annot annot = new TW_Annot(page, "FreeTextTypewriter", this.item.mBBox, this.item.mColor, this.item.mFont, this.item.mFontSize);
      // The stored mNM is reused so later undo steps can find this annotation with getAnnot by the
      // same name.
      annot.setNM(this.item.mNM);
      annot.setContents(this.item.mContents);
      annot.setAuthor(this.item.mAuthor);
      annot.setOpacity(this.item.mOpacity);
      // The date is the time of the restore, not a value kept in the item.
      annot.setModifiedDate(CommonUtil.nowPdfDate());
      page.addAnnot(annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.item.mPageIndex);
      if (pageView != null)
      {
        RectF viewRect = CommonUtil.toRectF(annot.getBBox());
        pageView.pdfToPageViewRect(viewRect);
        pageView.refresh(CommonUtil.toRect(viewRect), true, false, null);
      }
    }
  }
}
