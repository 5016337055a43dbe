/*
 * Rebuilds a squiggly annotation on a page after the document has processed a redo-add event. The
 * geometry, colour, flags and text come from the add snapshot. The annotation name and the page
 * whose view is refreshed come from the delete snapshot, so the recreated annotation carries the
 * name that snapshot recorded. The callback adds the annotation, marks the document modified and
 * repaints its bounds; it records no undo item and notifies no other callback.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class RedoAddCallback
  implements AnnotEventCallback
{
	final SQG_DeleteUndoItem deleteItem;
	final SQG_AddUndoItem addItem;

  RedoAddCallback(SQG_DeleteUndoItem deleteItem, SQG_AddUndoItem addItem)
  {
    this.deleteItem = deleteItem;
    this.addItem = addItem;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    page.retain();
    if (success)
    {
      // The view is looked up before the annotation is built; a null view only skips the repaint,
      // not the re-adding.
      PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(this.deleteItem.mPageIndex);
      SQG_Annot squigglyAnnot = new SQG_Annot(page, "Squiggly", addItem.mBBox, addItem.mColor);
      squigglyAnnot.mRectCount = this.addItem.mRectCount;
      ArrayList<RectF> rects = new ArrayList<RectF>();
      // Exactly mRectCount rectangles are copied by index from the snapshot, so the count and the
      // stored rects must agree.
      for (int i = 0; i < squigglyAnnot.mRectCount; i++)
        rects.add(this.addItem.getRectFByIndex(i));
      squigglyAnnot.setRectFs(rects);
      // The name is taken from the delete snapshot rather than the add snapshot, so the restored
      // annotation is identified by the name recorded at deletion.
      squigglyAnnot.setNM(this.deleteItem.mNM);
      squigglyAnnot.setFlags(this.addItem.mFlags);
      squigglyAnnot.setAuthor(this.addItem.mAuthor);
      squigglyAnnot.setContents(this.addItem.mContents);
      squigglyAnnot.setModifiedDate(this.addItem.mModifiedDate);
      squigglyAnnot.setOpacity(this.addItem.mOpacity);
      squigglyAnnot.setQuadPoints(this.addItem.getQuadPoints());
      squigglyAnnot.setSubject(this.addItem.mSubject);
      page.addAnnot(squigglyAnnot);
      AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
      if (pageView != null)
      {
        RectF bbox = squigglyAnnot.getBBox().toRectF();
        pageView.toDeviceRect(bbox);
        Rect rect = CommonUtil.toRect(bbox);
        pageView.refresh(rect, true, false, null);
      }
    }
    // Released whether or not the event succeeded, which balances the retain at the top.
    page.release();
  }
}
