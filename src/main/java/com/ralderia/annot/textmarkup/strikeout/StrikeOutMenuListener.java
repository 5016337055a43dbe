/*
 * Carries out the menu actions for one selected strikeout annotation, choosing by the ids that
 * StrikeOutAnnotHandler.buildMenuItems adds. It reaches into the handler's package-visible fields
 * to fill and show the colour bar, and uses the handler's deleteAnnot for removal. The copy,
 * comments and reply actions all deselect the annotation. Unknown ids are ignored.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;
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

class StrikeOutMenuListener implements PropertyBarListener {
    final StrikeOutAnnotHandler owner;
    final DM_Annot              annot;
    final DM_Document           document;

    StrikeOutMenuListener(StrikeOutAnnotHandler owner, DM_Annot annot, DM_Document document) {
        this.owner = owner;
        this.annot = annot;
        this.document = document;
    }

    @Override
    public void onItemClick(int id) {
        if (id == 6) {
            // properties: show the color and opacity bar
            owner.menuPanel.dismiss();
            // Setting propertyDirty makes the handler's onDraw keep the colour bar positioned
            // until refreshAnnot clears it.
            owner.propertyDirty = true;
            // The palette is copied into the handler's array and slot 0 is then replaced by the
            // stored custom colour, so ColorBar.COLORS itself stays unchanged.
            System.arraycopy(ColorBar.COLORS, 0, owner.menuItems, 0, owner.menuItems.length);
            owner.menuItems[0] = owner.loadCustomColor();
            owner.propertyBar.setColors(owner.menuItems);
            // The bar starts from the annotation's current colour and opacity, each converted to
            // the bar's form.
            owner.propertyBar.setProperty(1L, CommonUtil.convertColor(annot.getColor()));
            owner.propertyBar.setProperty(2L, CommonUtil.convertOpacity(annot.getOpacity()));
            owner.propertyBar.reset(3L);
            // If the page has no view, the bar is shown at the box in PDF coordinates.
            RectF rectF = annot.getBBox().toRectF();
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
            if (pageView != null) {
                pageView.pdfRectToPageView(rectF);
                AppInstance.getInstance().getReader().getRenderer().isRectVisible(pageView.getPageIndex(), rectF);
            }
            owner.propertyBar.show(rectF, false);
            // From here on the bar reports changes to the listener the handler was given through
            // setPropertyBarListener.
            owner.propertyBar.setPropertyChangeListener(owner.propertyBarListener);
        } else if (id == 1) {
            // copy the annotation contents
            ClipboardManager clipboardManager = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the annotation's contents text, not the struck-out page text.
            clipboardManager.setText(annot.getContents());

            AnnotUtil.showCopyTip(owner.context);
            document.setCurrentAnnot(null, true);
        } else if (id == 2) {
            // Deletes with an undo entry and no further callback; DeleteEventCallback finishes the
            // removal.
            owner.deleteAnnot(annot, true, null);
        } else if (id == 3) {
            document.setCurrentAnnot(null, true);
            AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
            // Deselects before opening the comments view for the annotation.
            ReplyUtil.showComments(annot);
        } else if (id == 4) {
            document.setCurrentAnnot(null, true);
            AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showReply(annot);
        }
    }
}
