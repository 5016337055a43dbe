/*
 * Feeds editor layout changes back into the CalloutAnnotTool session while a new callout is typed.
 * Height goes to textHeight, the drag offset is stored after pageViewToPdf conversion, and the
 * selection is clamped to the text.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;

import com.ralderia.annot.ft.common.AnnotGeometry;
import com.ralderia.annot.ft.common.EditAreaListener;
import com.ralderia.doc.PageView;

/**
 * Reacts to text editor updates while a new callout is being placed.
 */
class CalloutEditListener implements EditAreaListener {
    final CalloutAnnotTool session;
    final PageView pageView;

    CalloutEditListener(CalloutAnnotTool session, PageView pageView) {
        this.session = session;
        this.pageView = pageView;
    }

    @Override
    public void onWidthChanged(float width) {
        session.textWidth = AnnotGeometry.pdfToPageViewLength(session.docView.getPageLoader(), session.activePage, 100.0F);
    }

    @Override
    public void onOffsetChanged(float x, float y) {
        PointF point = new PointF(x, y);
        pageView.pageViewToPdf(point);
        // Stored after conversion, so dragOffset holds the converted values, not the raw view
        // offset.
        session.dragOffset.set(point.x, point.y);
    }

    @Override
    public void onSelectionChanged(int position) {
        // Clamps the position to the text length and records whether the caret is at the end. With
        // "abc", position 5 becomes 3 and the flag is true; position 1 sets the flag false.
        if (position >= session.textEditor.getText().length()) {
            position = session.textEditor.getText().length();
            session.cursorAfterSelection = true;
        } else {
            session.cursorAfterSelection = false;
        }

        session.textEditor.setSelection(position);
    }

    @Override
    public void onHeightChanged(float height) {
        session.textHeight = height;
    }
}
