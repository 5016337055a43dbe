package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Recreates a deleted typewriter annotation from its delete undo item when the add event succeeds.
 */
class RestoreDeletedAnnotCallback
  implements AnnotEventCallback
{
  final TW_DelUndoItem item;

  RestoreDeletedAnnotCallback(TW_DelUndoItem paramTW_DelUndoItem)
  {
    this.item = paramTW_DelUndoItem;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    if (paramBoolean)
    {
      TW_Annot localTW_Annot = new TW_Annot(paramDM_Page, "FreeTextTypewriter", this.item.mBBox, this.item.mColor, this.item.mFont, this.item.mFontSize);
      // Keeping the stored NM lets a later redo find this annotation again by name.
      localTW_Annot.setNM(this.item.mNM);
      localTW_Annot.setContents(this.item.mContents);
      localTW_Annot.setAuthor(this.item.mAuthor);
      localTW_Annot.setOpacity(this.item.mOpacity);
      // The modified date is the time of restoring, not the stored one.
      localTW_Annot.setModifiedDate(CommonUtil.nowPdfDate());
      paramDM_Page.addAnnot(localTW_Annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView localPageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.item.mPageIndex);
      if (localPageView != null)
      {
        RectF localRectF = CommonUtil.toRectF(localTW_Annot.getBBox());
        localPageView.pdfToPageViewRect(localRectF);
        localPageView.refresh(CommonUtil.toRect(localRectF), true, false, null);
      }
    }
  }
}
