/*
 * Dispatches popup bar clicks for a selected callout to FreeTextCalloutHandler. A click can remove
 * the annot, switch into text editing over it, or open the color bar. Any other action code is
 * ignored.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Wires the callout popup bar's actions (2: delete, 5: edit text, 6: style bar) to the FreeTextCalloutHandler.
 */
class CalloutPropertyBarListener implements PropertyBarListener {
    final FreeTextCalloutHandler tool;
    final DM_Annot annot;

    CalloutPropertyBarListener(FreeTextCalloutHandler tool, DM_Annot annot) {
        this.tool = tool;
        this.annot = annot;
    }

    @Override
    public void onItemClick(int action) {
        if (action == 2) {
            // Deletes only while this annot is still the document's current annot, so a stale bar
            // does nothing.
            if (annot == tool.readerController.getPageLoader().getDocument().getCurrentAnnot()) {
                tool.removeAnnot(annot, true, null);
            }
        } else if (action == 5) {
            tool.propertyBar.dismiss();
            // The edit view is attached to the root layout before the cursor runnable is scheduled
            // and the keyboard is shown.
            tool.readerController.getController().getRootLayout().addView(tool.editText);
            // The cursor view is posted as its own runnable after 500 ms.
            tool.textComposer.getCursorView().postDelayed(tool.textComposer.getCursorView(), 500L);
            // Places the caret after the last character.
            tool.editText.setSelection(tool.editText.getText().length());
            ClickGuard.showSoftInput(tool.editText);
            tool.editing = true;
            DM_Page page = annot.getPage();
            // The box values are copied into a new RectF, so converting it to page-view
            // coordinates leaves the annot's box alone.
            RectF bounds = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
            PageView pageView = tool.readerController.getPageLoader().getPageView(page.getPageIndex());
            if (pageView != null) {
                pageView.pdfToPageView(bounds);
                // Repaints only the annot area so that the editing state is drawn.
                pageView.invalidate(CommonUtil.toRect(bounds));
            }
        } else if (action == 6) {
            // The color bar is anchored at tool.drawRect before the popup bar is dismissed.
            tool.readerController.getController().getColorBar().show(tool.drawRect, false);
            tool.propertyBar.dismiss();
        }

    }
}
