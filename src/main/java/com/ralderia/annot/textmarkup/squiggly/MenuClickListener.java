/*
 * Acts on the choice the user makes in the popup menu of a selected squiggly annotation. Each menu
 * id runs one action: copying the contents, deleting, opening the colour/opacity bar, showing
 * comments or showing a reply. The handler's shared state is read and written directly: its
 * context, popup menu, colour bar, colour choices and the propBarActive flag. Ids not listed here
 * do nothing.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.RectF;
import android.text.ClipboardManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBarListener;

class MenuClickListener
  implements PropertyBarListener
{
	final SquigglyHandler handler;
	final DM_Annot annot;
	final DM_Document document;

  MenuClickListener(SquigglyHandler hanlder, DM_Annot annot, DM_Document document)
  {
	this.handler = hanlder;
    this.annot = annot;
    this.document = document;
  }

  @Override
  public void onItemClick(int itemId)
  {
    if (itemId == 1)
    {
      // The annotation's contents text goes to the system clipboard, then the selection is
      // cleared.
      ClipboardManager clipboard = (ClipboardManager)this.handler.context.getSystemService("clipboard");
      clipboard.setText(this.annot.getContents());
      AnnotUtil.showCopyTip(this.handler.context);
      this.document.setCurrentAnnot(null, true);
    }
    else if (itemId == 2)
    {
  	  // Deletion records an undo step and passes no callback; the handler's DeleteCallback does
  	  // the removal and repaint.
  	  this.handler.deleteAnnot(this.annot, true, null);
    }
    else if (itemId == 6)
    {
      this.handler.popupMenu.dismiss();
      // While this flag is set, the handler's onDraw keeps the colour bar's anchor in step with
      // the annotation when the view scrolls or zooms.
      this.handler.propBarActive = true;
      // colorChoices has the same length as PRESET_COLORS, so the whole array is filled. Slot 0 is
      // then replaced by the saved custom colour; for example, presets [p0, p1, p2] become
      // [custom, p1, p2].
      System.arraycopy(ColorBar.PRESET_COLORS, 0, this.handler.colorChoices, 0, this.handler.colorChoices.length);
      this.handler.colorChoices[0] = this.handler.getCustomColor();
      this.handler.propertyBar.setColors(this.handler.colorChoices);
      this.handler.propertyBar.setProperty(1L, CommonUtil.swapRedBlue(this.annot.getColor()));
      this.handler.propertyBar.setProperty(2L, CommonUtil.alphaToPercent(this.annot.getOpacity()));
      this.handler.propertyBar.setVisibleItems(3L);
      RectF bbox = this.annot.getBBox().toRectF();
      PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(this.annot.getPage().getPageIndex());
      if (pageView != null)
      {
        // The bounding box is converted to device coordinates only when the page view exists;
        // otherwise the bar is shown against the page-space box.
        pageView.toDeviceRect(bbox);
        AppInstance.getInstance().getReader().getRenderer().isRectVisible(pageView.getPageIndex(), bbox);
      }
      this.handler.propertyBar.show(bbox, false);
      // The listener is set after show, so it is the handler's propBarListener, as installed by
      // setPropertyBar, that receives the colour and opacity changes.
      this.handler.propertyBar.setPropertyListener(this.handler.propBarListener);
    }
    else if (itemId == 3)
    {
      // Selection is cleared on the stored document and again on the renderer's current document
      // before the comment view opens.
      this.document.setCurrentAnnot(null, true);
      AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
      ReplyUtil.showComments(this.annot);
    }
    else if (itemId == 4)
    {
      this.document.setCurrentAnnot(null, true);
      AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
      ReplyUtil.showReply(this.annot);
    }
  }
}
