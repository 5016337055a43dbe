package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Tears down the inline editor after an edit ends, unless the edited annotation is still the
 * document's current one.
 */
class EditEndCallback
  implements AnnotEventCallback
{
  final TypewriterAnnotHandler handler;
  final PageView pageView;
  final DM_Annot annot;

  EditEndCallback(TypewriterAnnotHandler paramTypewriterAnnotHandler, PageView paramPageView, DM_Annot paramDM_Annot)
  {
    this.handler = paramTypewriterAnnotHandler;
    this.pageView = paramPageView;
    this.annot = paramDM_Annot;
  }

  @Override
  public void onResult(DM_Event paramDM_Event, boolean paramBoolean, DM_Page paramDM_Page)
  {
    // If the pending annotation is still current, editing continues and nothing is reset.
    if (this.handler.pendingAnnot != this.handler.readView.getPageLoader().getDocument().getCurrentAnnot())
    {
      this.handler.pendingAnnot = null;
      ClickGuard.hideKeyboard(this.handler.editText);
      this.handler.readView.getMainFrame().getContentLayout().removeView(this.handler.editText);
      this.handler.editing = false;
      this.handler.textComposer.getCaretBlinker().removeCallbacks((Runnable)this.handler.textComposer.getCaretBlinker());
      // Sizes are zeroed so the next edit's size listeners treat their first report as a change.
      this.handler.textWidth = 0.0F;
      this.handler.textHeight = 0.0F;
      this.handler.caretPosition.set(0.0F, 0.0F);
      this.handler.readView.getPageLoader().setBottomOffset(0);
      // Scroll back to the annotation once the extra space below the last page is no longer needed
      if ((this.pageView != null) && ((this.pageView.getPageIndex() == this.handler.readView.getPageLoader().getDocument().getPageCount() - 1) || (this.handler.readView.getPageLoader().getLayoutState().mode == 1)) && (this.pageView.getPageIndex() == this.handler.readView.getPageLoader().getCurrentPageIndex()))
      {
        PointF localPointF = new PointF(this.pageView.getPageWidth(), this.pageView.getPageHeight());
        this.handler.readView.getPageLoader().pageViewToDisplayPoint(this.pageView.getPageIndex(), localPointF);
        // Positive when the page bottom, less the editing scroll offset, sits above the screen
        // bottom.
        if (this.handler.appInstance.getDisplayInfo().getScreenHeight() - (localPointF.y - this.handler.textComposer.getScrollOffset()) > 0.0F)
        {
          this.handler.readView.getPageLoader().setBottomOffset(0);
          this.handler.textComposer.setScrollOffset(0);
          // The scroll target is the annotation's top-left corner in page-view coordinates.
          RectF localRectF = this.annot.getBBox().toRectF();
          this.pageView.pdfToPageViewRect(localRectF);
          PointF localPointF2 = new PointF(localRectF.left, localRectF.top);
          this.handler.readView.getPageLoader().scrollToPosition(this.pageView.getPageIndex(), this.handler.textComposer.getScrollTarget(this.pageView, localPointF2.x, localPointF2.y).x, this.handler.textComposer.getScrollTarget(this.pageView, localPointF2.x, localPointF2.y).y, false);
        }
      }
    }
  }
}
