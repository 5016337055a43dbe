package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Recreates a typewriter annotation from an add undo item when the event succeeds. Nothing happens
 * on failure.
 */
class RestoreAnnotCallback
  implements AnnotEventCallback
{
  final TW_AddUndoItem item;

  RestoreAnnotCallback(TW_AddUndoItem paramTW_AddUndoItem)
  {
    this.item = paramTW_AddUndoItem;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    if (paramBoolean)
    {
      TW_Annot localTW_Annot = new TW_Annot(paramDM_Page, "FreeTextTypewriter", this.item.mBBox, this.item.mColor, this.item.mFont, this.item.mFontSize);
      // Reusing the stored NM lets later undo and redo steps find this annotation by name.
      localTW_Annot.setNM(this.item.mNM);
      localTW_Annot.setContents(this.item.mContents);
      localTW_Annot.setAuthor(this.item.mAuthor);
      localTW_Annot.setOpacity(this.item.mOpacity);
      localTW_Annot.setModifiedDate(CommonUtil.nowPdfDate());
      paramDM_Page.addAnnot(localTW_Annot);
      AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
      PageView localPageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(this.item.mPageIndex);
      if (localPageView != null)
      {
        // The refresh area is the new annotation's box mapped into page-view coordinates.
        RectF localRectF = CommonUtil.toRectF(localTW_Annot.getBBox());
        localPageView.pdfToPageViewRect(localRectF);
        localPageView.refresh(CommonUtil.toRect(localRectF), true, false, null);
      }
    }
  }
}
