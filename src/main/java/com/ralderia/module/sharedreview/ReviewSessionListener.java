/*
 * Ties the reader's document to the shared review. After pages load, it asks the engine for the
 * document's review XML; with XML and a stored review email it joins the review, swaps the review
 * toolbar in and starts login. Cloud mode uses startLogin, otherwise startLoginThread. Removing
 * the pages clears documentId, hides the toolbar and cancels sync. The ReviewListener callbacks
 * set the online image, the check and publish buttons and the count text, and several of them do
 * nothing.
 */
package com.ralderia.module.sharedreview;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.PageChangeListener;

/**
 * The shared review's side of the reader: a document that belongs to a review (the engine finds
 * its review data) gets the review toolbar and goes online; the toolbar shows what
 * ShareReviewManager reports. Closing the document leaves the review.
 */
class ReviewSessionListener extends DefaultActivityLifecycleListener implements DocLoader, ReviewListener, PageChangeListener, ProgressListener {
    final ShareReviewModule module;

    ReviewSessionListener(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(final DM_Document document, int errorCode, int flags) {
        // A failed load or a missing document skips the review lookup.
        if (errorCode != 0 || document == null) {
            return;
        }
        // What 2 asks the engine for the review data the document carries, in slot 1.
        document.handleJniEvent(2, "ShareReviewTool", new DM_Event(), new AnnotEventCallback() {
            @Override
            public void onResult(DM_Event event, boolean ok, DM_Page page) {
                // The event data is read only on success; otherwise it stays null, which the check
                // below treats as no review.
                String reviewXml = ok ? (String) event.mDatas.getValue(1) : null;
                // With no review identity stored the document opens as a plain one, as the
                // review calls guard with reviewEmail != null.
                module.controller.loadSettings();
                // The engine answers asynchronously, so the document may have closed in the
                // meantime; isClosed is checked again here.
                if (reviewXml == null || reviewXml.length() == 0 || document.isClosed() || module.controller.reviewEmail == null) {
                    return;
                }
                module.controller.joinReview(document.getFileDescriptor().path, reviewXml);
                // The container is emptied first so the review toolbar is its only child.
                module.toolbarContainer.removeAllViews();
                module.toolbarContainer.addView(module.toolbarView);
                module.toolbarContainer.setVisibility(View.VISIBLE);
                // Cloud mode and other modes take different login paths.
                if (module.controller.isCloudMode()) {
                    module.controller.startLogin();
                } else {
                    module.controller.startLoginThread();
                }
            }
        });
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
        // A null documentId means no review was joined, so there is nothing to undo; a second
        // removal also stops here and does not cancel sync again.
        if (module.controller.documentId == null) {
            return;
        }
        module.controller.documentId = null;
        module.toolbarContainer.setVisibility(View.GONE);
        AppInstance.getInstance().getSyncManager().cancelSync("");
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        module.publishView.setEnabled(enabled);
    }

    @Override
    public void setOnline(boolean online) {
        // Going offline is handled by showOfflineState; going online clears the offline flag,
        // shows the online image and enables check and publish.
        if (!online) {
            module.showOfflineState();
            return;
        }
        module.offline = false;
        module.onlineView.setImageResource(com.Zaltero.Mobile.PDF.pad.R.drawable._30500_rv_sharereview_online);
        module.checkView.setEnabled(true);
        module.publishView.setEnabled(true);
    }

    @Override
    public void setDocActive(boolean active) {
        module.checkView.setEnabled(active);
        module.publishView.setEnabled(active);
    }

    @Override
    public void showSummary(int added, int edited, int deleted) {
        // countText is static and so shared by every module instance; for example, 3 added, 1
        // edited and 0 deleted show "3/1/0".
        ShareReviewModule.countText.setText(added + "/" + edited + "/" + deleted);
    }

    @Override
    public void showUpdateResult(int requestId, int added, int modified, int deleted) {
        module.checkView.setEnabled(true);
        // Only one total is shown here: 2 added, 1 modified and 4 deleted show "7". The check
        // button is enabled again.
        ShareReviewModule.countText.setText(String.valueOf(added + modified + deleted));
    }

    @Override
    public void showConnectFailed() {
        module.showOfflineState();
    }

    @Override
    public void showResumeFailed() {
        // A failed resume, a clear and an error each enable the check button again.
        module.checkView.setEnabled(true);
    }

    @Override
    public void onCleared() {
        module.checkView.setEnabled(true);
    }

    @Override
    public void onError() {
        module.checkView.setEnabled(true);
    }

    /**
     * The callbacks from here on take no action.
     */
    @Override
    public void onDone() {
    }

    @Override
    public void onLoadFinished(boolean ok) {
    }

    @Override
    public void onItemUpdate(int requestId, String xml) {
    }

    @Override
    public void onCounts(int newCount, int readCount, int total) {
    }

    @Override
    public void onStatusCounts(int remaining, int total, int extra, int override) {
    }

    @Override
    public void onLocked(boolean on) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void addNotice(int type, String name) {
    }

    @Override
    public void showNotice() {
    }

    @Override
    public void clearNotices() {
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
    }

    @Override
    public void onProgress(int stage1, int stage2, int stage3) {
    }
}
