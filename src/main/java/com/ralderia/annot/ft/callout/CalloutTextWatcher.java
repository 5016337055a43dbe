/*
 * Copies each edit in the callout's text editor into session.contents after normalizing it, and
 * repaints the whole page view so the staged text is redrawn. The before and after hooks do
 * nothing.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.doc.PageView;

/**
 * Text watcher attached to the callout's text editor; stores the edited contents and repaints the page.
 */
class CalloutTextWatcher implements TextWatcher {
    final CalloutAnnotTool session;
    final PageView pageView;

    CalloutTextWatcher(CalloutAnnotTool session, PageView pageView) {
        this.session = session;
        this.pageView = pageView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on every text change, so contents always holds the latest normalized text.
        session.contents = TextComposer.normalizeText(String.valueOf(text));
        // A null rect invalidates the entire view.
        pageView.invalidate((Rect) null);
    }
}
