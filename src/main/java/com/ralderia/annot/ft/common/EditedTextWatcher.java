package com.ralderia.annot.ft.common;

import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.ReadController;

/**
 * Mirrors the hidden editor's text into a free-text annotation while it is edited in place, and
 * repaints the annotation's page from its box down. Only typing after "edit text" changes the
 * annotation; filling the editor on selection does not.
 */
public abstract class EditedTextWatcher implements TextWatcher {
    final ReadController reader;
    final DM_Annot annot;

    protected EditedTextWatcher(ReadController reader, DM_Annot annot) {
        this.reader = reader;
        this.annot = annot;
    }

    /** True while the user edits the annotation's text. */
    protected abstract boolean isEditing();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isEditing())
            return;
        annot.setContents(TextComposer.normalizeText(String.valueOf(s)));
        PageView pageView = reader.getRenderer().getPageView(annot.getPage().getPageIndex());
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
