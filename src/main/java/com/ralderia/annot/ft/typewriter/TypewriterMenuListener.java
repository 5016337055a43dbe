/*
 * Handles property bar clicks for a selected typewriter annotation. Item 2 deletes the annotation
 * if it is still current, item 5 switches to in-place text editing, and item 6 opens the color
 * bar. Any other item id is ignored.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.propertybar.PropertyBarListener;

class TypewriterMenuListener
  implements PropertyBarListener
{
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;

  TypewriterMenuListener(FreeTextTypewriterHandler handler, DM_Annot annot)
  {
    this.handler = handler;
    this.annot = annot;
  }

  @Override
  public void onItemClick(int itemId)
  {
    if (itemId == 2)
    {
      // The check skips the deletion when another annotation, or none, is current.
      if (this.annot == this.handler.reader.getPageLoader().getDocument().getCurrentAnnot())
        this.handler.deleteAnnot(this.annot, true, null);
    }
    else if (itemId == 5)
    {
      this.handler.propertyBar.dismiss();
      // Editing begins by adding the editor to the root layout, posting the caret blink after 500
      // ms and putting the caret at the end of the text. EditEndCallback undoes these steps.
      this.handler.reader.getController().getRootLayout().addView(this.handler.editText);
      this.handler.textComposer.getCaretBlinker().postDelayed(this.handler.textComposer.getCaretBlinker(), 500L);
      this.handler.editText.setSelection(this.handler.editText.getText().length());
      ClickGuard.showKeyboard(this.handler.editText);
      this.handler.editingText = true;
      PageView pageView = this.handler.reader.getPageLoader().getPageView(this.annot.getPage().getPageIndex());
      // The box is copied into a new RectF, so converting it to view space leaves the annotation's
      // own box unchanged.
      RectF viewRect = new RectF(this.annot.getBBox().left, this.annot.getBBox().top, this.annot.getBBox().right, this.annot.getBBox().bottom);
      if (pageView != null)
      {
        pageView.pdfToPageViewRect(viewRect);
        pageView.invalidate(CommonUtil.toRect(viewRect));
      }
    }
    else if (itemId == 6)
    {
      // The property window is shown over displayRect before this bar is dismissed.
      this.handler.reader.getController().getColorBar().show(this.handler.displayRect, false);
      this.handler.propertyBar.dismiss();
    }
  }
}
