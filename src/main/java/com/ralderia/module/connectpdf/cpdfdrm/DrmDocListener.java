package com.ralderia.module.connectpdf.cpdfdrm;

import android.os.Handler;
import android.os.Looper;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Follows document opens: a finished open shows the DRM item that fits the document (protect, or
 * remove for a DRM-protected one).
 */
class DrmDocListener implements DocLoader {
    final CpdfDrmModule module;

    DrmDocListener(CpdfDrmModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
        // The reader takes the document after its listeners have heard of it.
        if (errorCode == 0) {
            new Handler(Looper.getMainLooper()).post(module::updateMenu);
        }
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
