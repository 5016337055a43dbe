package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Handles property bar taps for a typewriter annotation. Item codes other than 2, 5 and 6 are
 * ignored.
 */
class PropertyBarListener2
  implements PropertyBarListener
{
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;

  PropertyBarListener2(FreeTextTypewriterHandler paramTypewriterAnnotHandler, DM_Annot paramDM_Annot)
  {
    this.handler = paramTypewriterAnnotHandler;
    this.annot = paramDM_Annot;
  }

  @Override
  public void onItemClick(int paramInt)
  {
    if (paramInt == 2)
    {
      // Deletes only if this annotation is still selected, so a tap arriving after the selection
      // changed removes nothing.
      if (this.annot == this.handler.reader.getPageLoader().getDocument().getCurrentAnnot())
        this.handler.deleteAnnot(this.annot, true, null);
    }
    else if (paramInt == 5)
    {
      this.handler.propertyBar.dismiss();
      // Reopens inline editing. The edit view is attached, the caret blinker starts after 500 ms,
      // and the cursor goes to the end of the text.
      this.handler.reader.getController().getRootLayout().addView(this.handler.editText);
      this.handler.textComposer.getCaretBlinker().postDelayed((Runnable)this.handler.textComposer.getCaretBlinker(), 500L);
      this.handler.editText.setSelection(this.handler.editText.getText().length());
      ClickGuard.showKeyboard(this.handler.editText);
      this.handler.editingText = true;
      PageView localPageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      RectF localRectF = new RectF(this.annot.getBBox().left, this.annot.getBBox().top, this.annot.getBBox().right, this.annot.getBBox().bottom);
      if (localPageView != null)
      {
        localPageView.pdfToPageViewRect(localRectF);
        localPageView.invalidate(CommonUtil.toRect(localRectF));
      }
    }
    else if (paramInt == 6)
    {
      // The property window is shown over displayRect before this bar is dismissed.
      this.handler.reader.getController().getColorBar().show(this.handler.displayRect, false);
      this.handler.propertyBar.dismiss();
    }
  }
}
