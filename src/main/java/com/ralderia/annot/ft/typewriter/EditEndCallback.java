/*
 * Tears down in-place text editing of a typewriter annotation when an edit-end event returns,
 * whatever its success flag. It reads and resets state shared on the handler: editingAnnot,
 * editText, the caret, the text size and the renderer's extra page. If the edited page is the
 * current page and is either the last page or pageMode is 1, it may scroll the view back to the
 * annotation.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EditEndCallback
  implements AnnotEventCallback
{
  final FreeTextTypewriterHandler handler;
  final PageView pageView;
  final DM_Annot annot;

  EditEndCallback(FreeTextTypewriterHandler handler, PageView pageView, DM_Annot annot)
  {
    this.handler = handler;
    this.pageView = pageView;
    this.annot = annot;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    // Cleanup runs only when the annotation being edited is no longer the document's current one.
    // While it is still current, the editor and all edit state are kept.
    if (this.handler.editingAnnot != this.handler.reader.getPageLoader().getDocument().getCurrentAnnot())
    {
      this.handler.editingAnnot = null;
      ClickGuard.hideKeyboard(this.handler.editText);
      this.handler.reader.getController().getRootLayout().removeView(this.handler.editText);
      this.handler.editingText = false;
      // This stops the caret-blink posts that TypewriterMenuListener schedules with postDelayed
      // when editing starts.
      this.handler.textComposer.getCaretBlinker().removeCallbacks(this.handler.textComposer.getCaretBlinker());
      this.handler.textWidth = 0.0F;
      this.handler.textHeight = 0.0F;
      this.handler.caretPoint.set(0.0F, 0.0F);
      this.handler.reader.getRenderer().removePage(0);
      // Scroll back to the annotation once the extra space below the last page is no longer needed
      if ((this.pageView != null) && ((this.pageView.getPageIndex() == this.handler.reader.getPageLoader().getDocument().getPageCount() - 1) || (this.handler.reader.getRenderer().getViewState().pageMode == 1)) && (this.pageView.getPageIndex() == this.handler.reader.getPageLoader().getCurrentPageIndex()))
      {
        // The return value of isPointVisible is ignored. Only pageCorner, which is passed to it,
        // is read afterwards.
        PointF pageCorner = new PointF(this.pageView.getPageWidth(), this.pageView.getPageHeight());
        this.handler.reader.getRenderer().isPointVisible(this.pageView.getPageIndex(), pageCorner);
        // For example, a screen height of 1920, a corner y of 1700 and a scroll offset of 100 give
        // 1920 - 1600 = 320 > 0, so the scroll-back runs. If the difference is zero or negative,
        // nothing scrolls.
        if (this.handler.app.getDisplay().getScreenHeight() - (pageCorner.y - this.handler.textComposer.getScrollOffset()) > 0.0F)
        {
          this.handler.reader.getRenderer().removePage(0);
          // The composer's scroll offset goes back to 0 before the scroll target is computed and
          // scrolled to.
          this.handler.textComposer.setScrollOffset(0);
          RectF viewRect = this.annot.getBBox().toRectF();
          this.pageView.pdfToPageViewRect(viewRect);
          PointF topLeft = new PointF(viewRect.left, viewRect.top);
          // The annotation box's top-left corner, converted to view coordinates, becomes the
          // scroll target on the annotation's page.
          this.handler.reader.getRenderer().scrollToPoint(this.pageView.getPageIndex(), this.handler.textComposer.getScrollTarget(this.pageView, topLeft.x, topLeft.y).x, this.handler.textComposer.getScrollTarget(this.pageView, topLeft.x, topLeft.y).y, false);
        }
      }
    }
  }
}
