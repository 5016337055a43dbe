/*
 * Finishes deleting a typewriter annotation once the document engine reports the event result. On
 * success it finds the annotation on the returned page by the undo item's mNM and clears the
 * document's current annotation if it is that one. It then removes the annotation, marks the
 * document modified and repaints the item's stored box. A failed result changes nothing.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteAnnotCallback
  implements AnnotEventCallback
{
  final TW_DelUndoItem item;

  DeleteAnnotCallback(TW_DelUndoItem item)
  {
    this.item = item;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    if (success)
    {
      // This retain is paired with the release at the end of the success branch, so the page stays
      // held while its annotations change.
      page.retain();
      TW_Annot annot = (TW_Annot)page.getAnnot(this.item.mNM);
      // The selection is cleared before removal so that the document's current annotation is not
      // left set to an annotation that is no longer on the page.
      if (annot == AppInstance.getInstance().getReader().getPageLoader().getDocument().getCurrentAnnot())
        AppInstance.getInstance().getReader().getPageLoader().getDocument().setCurrentAnnot(null, false);
      page.removeAnnot(annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.item.mPageIndex);
      if (pageView != null)
      {
        // The repaint area is the item's stored mBBox converted to view coordinates, with no
        // margin added.
        RectF viewRect = this.item.mBBox.toRectF();
        pageView.pdfToPageViewRect(viewRect);
        pageView.refresh(CommonUtil.toRect(viewRect), true, false, null);
      }
      page.release();
    }
  }
}
