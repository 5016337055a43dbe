package com.ralderia.module.textmarkup;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

class TextSelectDocumentListener implements DocLoader {
    final TextSelectModule module;

    TextSelectDocumentListener(final TextSelectModule textSelectModule) {
        this.module = textSelectModule;
    }

    @Override
    public void onPageRangeRemoved(final DM_Document document, final int errorCode, final int flags) {
        // Acts only when errorCode is 0. Closing clears the selection rects and hides the bar, but it
        // leaves the flags as they were.
        if (errorCode == 0) {
            this.module.tool.selection.reset();
            this.module.tool.propertyBar.hide();
        }
    }

    @Override
    public void onDocumentLoaded(final DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(final DM_Document document, final int errorCode, final int flags) {
        // Opening clears both flags, so a new document never starts with a selection or point menu
        // marked active.
        if (errorCode == 0) {
            this.module.tool.selecting = false;
            this.module.tool.annotating = false;
        }
    }

    @Override
    public void onOpenStarted(final DocumentDescriptor descriptor) {
    }
}
