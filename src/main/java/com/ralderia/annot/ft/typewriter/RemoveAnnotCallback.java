/*
 * Removes a typewriter annotation, named by an add undo item, once the engine reports success.
 * Before the removal it captures the annotation's current values into the paired delete undo item.
 * It clears the document's selection when that annotation is selected, marks the document modified
 * and repaints the add item's stored box.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotCallback
  implements AnnotEventCallback
{
  final TW_AddUndoItem addItem;
  final TW_DelUndoItem delItem;

  RemoveAnnotCallback(TW_AddUndoItem addItem, TW_DelUndoItem delItem)
  {
    this.addItem = addItem;
    this.delItem = delItem;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      // The page is retained here and released at the end of this branch.
      page.retain();
      // The lookup is by the add item's mNM, the name that RestoreAnnotCallback gives a rebuilt
      // annotation.
      TW_Annot annot = (TW_Annot)page.getAnnot(this.addItem.mNM);
      if (annot == AppInstance.getInstance().getReader().getPageLoader().getDocument().getCurrentAnnot())
        AppInstance.getInstance().getReader().getPageLoader().getDocument().setCurrentAnnot(null, false);
      // delItem is filled from the annotation while it is still on the page, before removeAnnot
      // takes it off.
      this.delItem.setCurrentValue(annot);
      page.removeAnnot(annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.addItem.mPageIndex);
      if (pageView != null)
      {
        // The repaint uses the box stored in the add item, not the annotation's current box.
        RectF viewRect = this.addItem.mBBox.toRectF();
        pageView.pdfToPageViewRect(viewRect);
        pageView.refresh(CommonUtil.toRect(viewRect), true, false, null);
      }
      page.release();
    }
  }
}
