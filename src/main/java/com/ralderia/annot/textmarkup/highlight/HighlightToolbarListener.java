/*
 * Handles taps on the popup menu that setAnnotEditing builds for a selected highlight. Each item
 * id leads to copying the contents, deleting with undo, opening the color bar, showing comments or
 * opening a reply. Ids it does not know are ignored. The color path depends on owner.propertyBar,
 * which setAnnotEditing fills and refreshAnnot clears.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.content.Context;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBarListener;

class HighlightToolbarListener implements PropertyBarListener {
    final HighlightAnnotHandler owner;
    final DM_Annot annot;
    
    HighlightToolbarListener(HighlightAnnotHandler owner, DM_Annot annot) {
        super();
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onItemClick(int index) {
        // Copies the annot's contents to the clipboard, shows a tip, then deselects the annot.
        if (1 == index) {
            ((ClipboardManager)owner.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(annot.getContents());
            AnnotUtil.showCopyTip(owner.context);
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, true);
        } else if (2 == index)
            owner.deleteAnnot(annot, true, null);
        else if (6 == index) {
            // The menu closes and customColorActive is set, so onDraw keeps the color bar anchored
            // and refreshAnnot closes it later.
            owner.colorPicker.dismiss();
            owner.customColorActive = true;
            // The palette starts as the defaults, with slot 0 replaced by the saved custom color.
            System.arraycopy(ColorBar.DEFAULT_COLORS, 0, owner.colorChoices, 0, owner.colorChoices.length);
            owner.colorChoices[0] = owner.getSavedColor();
            owner.propertyBar.setColors(owner.colorChoices);
            // The current color passes through swapRedBlue, and the opacity is shown as a
            // percentage from alphaToPercent.
            owner.propertyBar.setIntValue(1L, CommonUtil.swapRedBlue(annot.getColor()));
            owner.propertyBar.setIntValue(2L, CommonUtil.alphaToPercent(annot.getOpacity()));
            owner.propertyBar.setSelectedItem(3L);
            
            RectF rect = annot.getBBox().toRectF();
    
            PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(annot.getPage().getPageIndex());
            // With a page view, the anchor is converted to view coordinates; without one, the bar
            // is shown at the page rectangle.
            if (pageView != null) {
                pageView.convertToViewRect(rect);
                AppInstance.getInstance().getReader().getDocumentView().isRectVisible(pageView.getPageIndex(), rect);
            }
            owner.propertyBar.show(rect, false);
            // The listener is attached after show, so color and opacity changes reach the module's
            // shared property listener.
            owner.propertyBar.setPropertyListener(owner.propertyBarListener);
        } else if (3 == index) {
            // Comments and reply both deselect the annot before opening their view.
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showComments(annot);
        } else if (4 == index) {
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showReply(annot);
        }
    }
}
