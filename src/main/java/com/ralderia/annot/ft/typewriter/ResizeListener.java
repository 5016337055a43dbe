package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.textedit.TextEditListener;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

/**
 * Keeps the annotation box in step with the text editor while typing. The left and top edges stay
 * anchored.
 */
class ResizeListener
  implements TextEditListener
{
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;

  ResizeListener(FreeTextTypewriterHandler paramTypewriterAnnotHandler, DM_Annot paramDM_Annot)
  {
    this.handler = paramTypewriterAnnotHandler;
    this.annot = paramDM_Annot;
  }

  @Override
  public void onWidthChanged(float paramFloat)
  {
    // Repeated reports of the same width do nothing.
    if (this.handler.textWidth != paramFloat)
    {
      // The width is recorded before the page-view check, so a later call with the same value is
      // skipped even if this one changed nothing.
      this.handler.textWidth = paramFloat;
      RectF localRectF1 = ((TW_Annot)this.annot).getBBox().toRectF();
      this.handler.reader.getRenderer().isRectInPage(this.annot.getPage().getPageIndex(), localRectF1);
      PageView localPageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      // Only grow the box; a narrower text keeps the current width
      if ((localPageView != null) && (this.handler.textWidth > localRectF1.width()))
      {
        // The width is in page-view units, so the right edge is set in page-view coordinates and
        // then mapped to PDF. For example, left 100 with width 250 gives right 350.
        localRectF1.set(localRectF1.left, localRectF1.top, localRectF1.left + this.handler.textWidth, localRectF1.bottom);
        // This copy stays in page-view coordinates for the invalidate area.
        RectF localRectF2 = new RectF(localRectF1);
        localPageView.toDocRect(localRectF1);
        ((TW_Annot)this.annot).setBBox(CommonUtil.toDMRectF(localRectF1));
        // A negative inset grows the dirty area by padding plus border padding on every side, so
        // the frame is redrawn too.
        localRectF2.inset(-this.handler.frameMargin - this.handler.borderWidth, -this.handler.frameMargin - this.handler.borderWidth);
        localPageView.invalidate(CommonUtil.toRect(localRectF2));
        if (this.handler.propertyBar.isShowing())
        {
          this.handler.reader.getRenderer().isRectVisible(localPageView.getPageIndex(), localRectF2);
        }
      }
    }
  }

  @Override
  public void onOffsetChanged(float paramFloat1, float paramFloat2)
  {
    PageView localPageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
    PointF localPointF = new PointF(paramFloat1, paramFloat2);
    // The caret is kept in PDF coordinates, converted from the given page-view point.
    localPageView.toDocPoint(localPointF);
    this.handler.caretPoint.set(localPointF.x, localPointF.y);
  }

  @Override
  public void onSelectionChanged(int paramInt)
  {
    System.err.println("selectindex  " + paramInt);
    // Indices at or past the text end are clamped to the end, and the flag records that the caret
    // sits after the last character.
    if (paramInt >= this.handler.editText.getText().length())
    {
      paramInt = this.handler.editText.getText().length();
      this.handler.caretAfterSelection = true;
    }
    else
    {
      this.handler.caretAfterSelection = false;
    }
    this.handler.editText.setSelection(paramInt);
  }

  @Override
  public void onHeightChanged(float paramFloat)
  {
    // Height can grow or shrink the box, unlike width, which only grows. The top edge stays fixed.
    if (this.handler.textHeight != paramFloat)
    {
      this.handler.textHeight = paramFloat;
      RectF localRectF1 = ((TW_Annot)this.annot).getBBox().toRectF();
      this.handler.reader.getRenderer().isRectInPage(this.annot.getPage().getPageIndex(), localRectF1);
      PageView localPageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      if (localPageView != null)
      {
        localRectF1.set(localRectF1.left, localRectF1.top, localRectF1.right, localRectF1.top + this.handler.textHeight);
        RectF localRectF2 = new RectF(localRectF1);
        localPageView.toDocRect(localRectF1);
        ((TW_Annot)this.annot).setBBox(CommonUtil.toDMRectF(localRectF1));
        localRectF2.inset(-this.handler.frameMargin - this.handler.borderWidth, -this.handler.frameMargin - this.handler.borderWidth);
        localPageView.invalidate(CommonUtil.toRect(localRectF2));
        if (this.handler.propertyBar.isShowing())
        {
          this.handler.reader.getRenderer().isRectVisible(localPageView.getPageIndex(), localRectF2);
        }
      }
    }
  }
}
