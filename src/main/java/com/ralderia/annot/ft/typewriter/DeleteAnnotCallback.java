package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Deletes the annotation named by the item's NM when the delete event succeeds. The page is
 * released either way.
 */
class DeleteAnnotCallback
  implements AnnotEventCallback
{
  final TW_DelUndoItem item;

  DeleteAnnotCallback(TW_DelUndoItem paramTW_DelUndoItem)
  {
    this.item = paramTW_DelUndoItem;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    if (paramBoolean)
    {
      paramDM_Page.retain();
      TW_Annot localTW_Annot = (TW_Annot)paramDM_Page.getAnnot(this.item.mNM);
      // Clears the current selection first if it is the annotation being removed.
      if (localTW_Annot == AppInstance.getInstance().getReader().getPageLoader().getDocument().getCurrentAnnot())
        AppInstance.getInstance().getReader().getPageLoader().getDocument().setCurrentAnnot(null, false);
      paramDM_Page.removeAnnot(localTW_Annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView localPageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.item.mPageIndex);
      if (localPageView != null)
      {
        // The redraw area comes from the stored box, because the annotation has left the page.
        RectF localRectF = this.item.mBBox.toRectF();
        localPageView.pdfToPageViewRect(localRectF);
        localPageView.refresh(CommonUtil.toRect(localRectF), true, false, null);
      }
    }
    paramDM_Page.release();
  }
}
