/*
 * Listens to document events for the callout tool and acts only when a page range is removed. It
 * then drops any callout still being staged, detaches the editor view and clears the session
 * flags. The open, load and change events are ignored.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Document listener for the callout tool that discards any callout still being edited.
 */
class CalloutDocListener implements DocLoader {
    final CalloutAnnotTool session;

    CalloutDocListener(CalloutAnnotTool session) {
        this.session = session;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int first, int second) {
        // Staged text and geometry may belong to a removed page, so they are wiped instead of
        // committed.
        session.contents = "";
        session.calloutPoint.set(0.0F, 0.0F);
        session.dragOffset.set(0.0F, 0.0F);
        session.activePage = -1;
        session.textHeight = 0.0F;
        session.textWidth = 0.0F;
        ClickGuard.hideSoftInput(session.textEditor);
        session.docView.getController().getRootLayout().removeView(session.textEditor);
        session.textEditor = null;
        session.textHeight = 0.0F;
        session.textWidth = 0.0F;
        session.editing = false;
        // Cleared so that no follow-up layout task runs after this reset.
        session.pendingCommit = false;
        session.editingAnnot = null;
        session.docView.getRenderer().removePage(0);
        // textComposer may be null here, so its cursor callbacks and bottom offset are reset only
        // when it exists.
        if (session.textComposer != null) {
            session.textComposer.getCursorView().removeCallbacks(session.textComposer.getCursorView());
            session.textComposer.setBottomOffset(0);
        }

    }

    @Override
    public void onPageRangeChanged(DM_Document document, int first, int second) {
    }
}
