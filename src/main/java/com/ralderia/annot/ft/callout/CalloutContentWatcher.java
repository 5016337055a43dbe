package com.ralderia.annot.ft.callout;

import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

/**
 * Mirrors the hidden editor's text into the selected callout while it is edited in place, and
 * repaints the callout's page.
 */
class CalloutContentWatcher implements TextWatcher {
    final FreeTextCalloutHandler tool;
    final DM_Annot annot;

    CalloutContentWatcher(FreeTextCalloutHandler tool, DM_Annot annot) {
        this.tool = tool;
        this.annot = annot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only typing after "edit text" changes the callout; filling the editor on selection does not.
        if (!tool.editing)
            return;
        annot.setContents(TextComposer.normalizeText(String.valueOf(s)));
        PageView pageView = tool.readerController.getRenderer().getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            RectF rect = annot.getBBox().toRectF();
            pageView.hitTestRect(rect);
            rect.set(rect.left, rect.top, pageView.getPageWidth(), pageView.getPageHeight());
            pageView.invalidate(CommonUtil.toRect(rect));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
