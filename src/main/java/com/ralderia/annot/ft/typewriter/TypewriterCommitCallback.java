/*
 * Ends a typewriter creation session when the annotation commit event returns, resetting state on
 * the tool reached through owner. On a commit made on a first tap it only empties the editor.
 * Otherwise it hides the keyboard, removes and drops the editor, stops the caret blinker and may
 * scroll back to the box origin. It then clears the text, touch points and active page, and when
 * committing calls finish on pendingAction.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TypewriterCommitCallback
  implements AnnotEventCallback
{
  final AddAnnotCallback owner;
  final TW_Annot annot;
  final PageView pageView;

  TypewriterCommitCallback(AddAnnotCallback owner, TW_Annot annot, PageView pageView)
  {
    this.owner = owner;
    this.annot = annot;
    this.pageView = pageView;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page)
  {
    // editingAnnot is cleared only if it still points at the committed annotation, so a newer
    // editing target is left in place.
    if (this.owner.tool.editingAnnot == this.annot)
      this.owner.tool.editingAnnot = null;
    // When committing on the first tap, the editor stays on screen with empty text instead of
    // being torn down.
    if ((this.owner.tool.committing) && (this.owner.tool.firstTap))
    {
      this.owner.tool.editor.setText("");
    }
    else
    {
      ClickGuard.hideKeyboard(this.owner.tool.editor);
      this.owner.tool.readerModule.getController().getRootLayout().removeView(this.owner.tool.editor);
      this.owner.tool.editor = null;
      this.owner.tool.editing = false;
      this.owner.tool.composer.getCaretBlinker().removeCallbacks(this.owner.tool.composer.getCaretBlinker());
      this.owner.tool.readerModule.getRenderer().removePage(0);
      // Scroll back to the start point once the extra space below the last page is no longer needed
      if ((this.pageView != null) && ((this.pageView.getPageIndex() == this.owner.tool.readerModule.getPageLoader().getDocument().getPageCount() - 1) || (this.owner.tool.readerModule.getRenderer().getViewState().pageMode == 1)) && (this.pageView.getPageIndex() == this.owner.tool.readerModule.getPageLoader().getCurrentPageIndex()))
      {
        PointF pageCorner = new PointF(this.pageView.getPageWidth(), this.pageView.getPageHeight());
        this.owner.tool.readerModule.getRenderer().isPointVisible(this.pageView.getPageIndex(), pageCorner);
        // This is the same test as in the edit-end path. A screen height of 1280, a corner y of
        // 1400 and an offset of 200 give 1280 - 1200 = 80 > 0, so the view scrolls back.
        if (this.owner.tool.app.getDisplay().getScreenHeight() - (pageCorner.y - this.owner.tool.composer.getScrollOffset()) > 0.0F)
        {
          this.owner.tool.readerModule.getRenderer().removePage(0);
          this.owner.tool.composer.setScrollOffset(0);
          // A copy is passed on, so the calls below leave the tool's boxOrigin itself untouched.
          PointF origin = new PointF(this.owner.tool.boxOrigin.x, this.owner.tool.boxOrigin.y);
          this.owner.tool.readerModule.getRenderer().isPointInPage(this.pageView.getPageIndex(), origin);
          this.owner.tool.readerModule.getRenderer().scrollToPoint(this.pageView.getPageIndex(), this.owner.tool.composer.getScrollTarget(this.pageView, origin.x, origin.y).x, this.owner.tool.composer.getScrollTarget(this.pageView, origin.x, origin.y).y, false);
        }
      }
    }
    this.owner.tool.text = "";
    // downPoint and dragOffset return to the origin, and activePage is reset to -1, on both
    // branches.
    this.owner.tool.downPoint.set(0.0F, 0.0F);
    this.owner.tool.dragOffset.set(0.0F, 0.0F);
    this.owner.tool.activePage = -1;
    // finish runs last, after all of the tool's state has been reset.
    if (this.owner.tool.committing)
      this.owner.tool.pendingAction.finish();
  }
}
