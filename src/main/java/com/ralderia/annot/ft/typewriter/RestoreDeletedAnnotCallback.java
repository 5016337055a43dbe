/*
 * Puts back a deleted typewriter annotation from a delete undo item once the engine reports
 * success. It builds a FreeTextTypewriter TW_Annot from the stored box, color, font and size, then
 * restores its name, contents, author and opacity. It stamps the current date, adds the annotation
 * to the page, marks the document modified and repaints its box.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RestoreDeletedAnnotCallback
  implements AnnotEventCallback
{
  final TW_DelUndoItem item;

  RestoreDeletedAnnotCallback(TW_DelUndoItem item)
  {
    this.item = item;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      TW_Annot annot = new TW_Annot(page, "FreeTextTypewriter", this.item.mBBox, this.item.mColor, this.item.mFont, this.item.mFontSize);
      // The original mNM is restored, so DeleteAnnotCallback can find the annotation again by name
      // on a later redo.
      annot.setNM(this.item.mNM);
      annot.setContents(this.item.mContents);
      annot.setAuthor(this.item.mAuthor);
      annot.setOpacity(this.item.mOpacity);
      // The modified date is the time of the undo, not the deleted annotation's own date.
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
