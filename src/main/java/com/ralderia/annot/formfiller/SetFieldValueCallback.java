/*
 * Runs when a page load finishes. It takes the loaded page, looks up the field by its stored name
 * and finds that page's view. It then asks the view to redraw the field's box with a small margin.
 * A failed load, or a missing page, field or page view, ends it without a redraw.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the page of a field whose value the engine set is loaded, repaints that field's box.
 */
class SetFieldValueCallback implements BackgroundTask<DM_Page, Void, Void> {
    final FormMessageHandler owner;
    final String annotName;
    final int fieldType;
    final AppParams params;

    SetFieldValueCallback(FormMessageHandler owner, String annotName, int fieldType, AppParams params) {
        this.owner = owner;
        this.annotName = annotName;
        this.fieldType = fieldType;
        this.params = params;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2) {
        if (!success || page == null)
            return;
        DM_Annot annot = page.getAnnot(annotName);
        PageView pageView = owner.owner.document.getPageView(page.getPageIndex());
        if (annot == null || pageView == null)
            return;
        RectF rect = annot.getBBox().toRectF();
        pageView.hitTestRect(rect);
        // A negative inset grows the rect 5 units on each side, so 100,100,200,150 becomes
        // 95,95,205,155 and pixels at the box's edge are redrawn as well.
        rect.inset(-5, -5);
        pageView.refreshRect(CommonUtil.toRect(rect), true, false, null);
    }
}
