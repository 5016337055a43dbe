/*
 * Empties the drawing tool's list of committed annotations whenever a page range is removed or
 * changed, whatever the error code; load and open-start events do nothing.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

class InkDocListener implements DocLoader {
    final InkDrawTool tool;

    InkDocListener(InkDrawTool inkDrawTool) {
        this.tool = inkDrawTool;
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int page_index, int error_code) {
        if (this.tool.annots != null) {
            this.tool.annots.clear();
        }
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int page_index, int error_code) {
        if (this.tool.annots != null) {
            this.tool.annots.clear();
        }
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onOpenStarted(DocumentDescriptor fd) {
    }
}
