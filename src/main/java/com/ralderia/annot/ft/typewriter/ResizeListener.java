/*
 * Keeps a typewriter annotation's box in step with the text editor while the user types. Width and
 * height reports update the handler's textWidth and textHeight, resize the box, store it back in
 * document coordinates and invalidate the changed area. Caret offsets are converted to document
 * points in the handler's caretPoint. Selection indexes are clamped to the text length and then
 * applied to editText.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.textedit.TextEditListener;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

class ResizeListener
  implements TextEditListener
{
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;

  ResizeListener(FreeTextTypewriterHandler handler, DM_Annot annot)
  {
    this.handler = handler;
    this.annot = annot;
  }

  @Override
  public void onWidthChanged(float width)
  {
    // A report of the same width does nothing, so repeated reports cost no work.
    if (this.handler.textWidth != width)
    {
      this.handler.textWidth = width;
      RectF bbox = ((TW_Annot)this.annot).getBBox().toRectF();
      this.handler.reader.getRenderer().isRectInPage(this.annot.getPage().getPageIndex(), bbox);
      PageView pageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      // Only grow the box; a narrower text keeps the current width
      if ((pageView != null) && (this.handler.textWidth > bbox.width()))
      {
        // For example, left 50, right 150 and textWidth 180 give right 230. A textWidth of 80 is
        // not above the width of 100, so that box is left alone.
        bbox.set(bbox.left, bbox.top, bbox.left + this.handler.textWidth, bbox.bottom);
        RectF dirtyRect = new RectF(bbox);
        pageView.toDocRect(bbox);
        ((TW_Annot)this.annot).setBBox(CommonUtil.toDMRectF(bbox));
        // The dirty area grows by frameMargin plus borderWidth on every side, so the margin and
        // border around the box are repainted too.
        dirtyRect.inset(-this.handler.frameMargin - this.handler.borderWidth, -this.handler.frameMargin - this.handler.borderWidth);
        pageView.invalidate(CommonUtil.toRect(dirtyRect));
        if (this.handler.propertyBar.isShowing())
        {
          this.handler.reader.getRenderer().isRectVisible(pageView.getPageIndex(), dirtyRect);
        }
      }
    }
  }

  @Override
  public void onOffsetChanged(float x, float y)
  {
    PageView pageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
    PointF caret = new PointF(x, y);
    pageView.toDocPoint(caret);
    // caretPoint holds document coordinates, converted from the view offsets the editor reports.
    this.handler.caretPoint.set(caret.x, caret.y);
  }

  @Override
  public void onSelectionChanged(int index)
  {
    System.err.println("selectindex  " + index);
    // An index at or past the end is clamped to the length and caretAfterSelection is set. With
    // text "abc", index 5 becomes 3 and the flag is true, while index 1 stays 1 and the flag is
    // false.
    if (index >= this.handler.editText.getText().length())
    {
      index = this.handler.editText.getText().length();
      this.handler.caretAfterSelection = true;
    }
    else
    {
      this.handler.caretAfterSelection = false;
    }
    this.handler.editText.setSelection(index);
  }

  @Override
  public void onHeightChanged(float height)
  {
    if (this.handler.textHeight != height)
    {
      this.handler.textHeight = height;
      RectF bbox = ((TW_Annot)this.annot).getBBox().toRectF();
      this.handler.reader.getRenderer().isRectInPage(this.annot.getPage().getPageIndex(), bbox);
      PageView pageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      if (pageView != null)
      {
        // Unlike the width path, height can also shrink: the bottom is set to top plus textHeight
        // whether that is larger or smaller.
        bbox.set(bbox.left, bbox.top, bbox.right, bbox.top + this.handler.textHeight);
        RectF dirtyRect = new RectF(bbox);
        pageView.toDocRect(bbox);
        ((TW_Annot)this.annot).setBBox(CommonUtil.toDMRectF(bbox));
        dirtyRect.inset(-this.handler.frameMargin - this.handler.borderWidth, -this.handler.frameMargin - this.handler.borderWidth);
        pageView.invalidate(CommonUtil.toRect(dirtyRect));
        if (this.handler.propertyBar.isShowing())
        {
          this.handler.reader.getRenderer().isRectVisible(pageView.getPageIndex(), dirtyRect);
        }
      }
    }
  }
}
