/*
 * Wires and unwires the reader panel around a document's lifetime: opening registers the scroll
 * and page listeners, enables page navigation and fills the page display; closing undoes each of
 * these and, unless a close is already in progress, closes the reader.
 */
package com.ralderia.read.display;

class DocumentStateListener implements com.ralderia.doc.DocumentEventListener {
    final ReaderPanel host;

    DocumentStateListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onDocumentOpened(com.ralderia.doc.model.DM_Document document) {
        host.appInstance.getDocViewer().addScrollListener(host.pageScroller);
        host.gotoButton.setEnabled(true);
        host.currentPageText.setVisibility(android.view.View.VISIBLE);
        int currentPageIndex = host.appInstance.getDocViewer().getCurrentPageIndex();
        // Passing the current index as both old and new page fills the page texts at once, without
        // waiting for a scroll.
        host.pageScroller.onPageChanged(currentPageIndex, currentPageIndex);
        host.appInstance.getDocViewer().addPageListener(host.pageListener);
        if (host.keyboardView != null) {
            host.attachKeyboardListener();
        }
    }

    @Override
    public void onDocumentClosed(com.ralderia.doc.model.DM_Document document) {
        host.gotoButton.setEnabled(false);
        host.pageCountText.setText("-");
        host.currentPageText.setVisibility(android.view.View.GONE);
        host.appInstance.getDocViewer().removeScrollListener(host.pageScroller);
        host.appInstance.getDocViewer().removePageListener(host.pageListener);
        if (host.keyboardView != null) {
            com.ralderia.app.util.KeyboardUtil.detach(host.keyboardView);
        }
        // Here and in ActivityKeyListener the flag is set before closeReader is called, so
        // whichever path runs first blocks the other.
        if (!host.exiting) {
            host.exiting = true;
            // Hides the soft keyboard through the input field's window token before the panel
            // closes.
            host.inputMethod.hideSoftInputFromWindow(host.gotoInput.getWindowToken(), 0);
            host.closeReader();
        }
    }
}
