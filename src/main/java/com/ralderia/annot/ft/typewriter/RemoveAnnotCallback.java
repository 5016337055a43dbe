package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Removes the annotation that an add undo item created, after saving its current values into the
 * paired delete item.
 */
class RemoveAnnotCallback
  implements AnnotEventCallback
{
  final TW_AddUndoItem addItem;
  final TW_DelUndoItem delItem;

  RemoveAnnotCallback(TW_AddUndoItem paramTW_AddUndoItem, TW_DelUndoItem paramTW_DelUndoItem)
  {
    this.addItem = paramTW_AddUndoItem;
    this.delItem = paramTW_DelUndoItem;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    if (paramBoolean)
    {
      // The page is retained here and released at the end, on both success and failure.
      paramDM_Page.retain();
      TW_Annot localTW_Annot = (TW_Annot)paramDM_Page.getAnnot(this.addItem.mNM);
      // Selection is cleared first so it never points at a removed annotation.
      if (localTW_Annot == AppInstance.getInstance().getReader().getPageLoader().getDocument().getCurrentAnnot())
        AppInstance.getInstance().getReader().getPageLoader().getDocument().setCurrentAnnot(null, false);
      // Values are captured before removal so the delete item holds them.
      this.delItem.setCurrentValue(localTW_Annot);
      paramDM_Page.removeAnnot(localTW_Annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView localPageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.addItem.mPageIndex);
      if (localPageView != null)
      {
        RectF localRectF = this.addItem.mBBox.toRectF();
        localPageView.pdfToPageViewRect(localRectF);
        localPageView.refresh(CommonUtil.toRect(localRectF), true, false, null);
      }
    }
    paramDM_Page.release();
  }
}
