/*
 * Keeps the page indicator in step with scrolling: on each page change it writes the one-based
 * current page and the page count, updates the input hint, re-syncs bar visibility and shows the
 * toolbar; only the page-change callback does work.
 */
package com.ralderia.read.display;

class PageChangeListener implements com.ralderia.doc.PageScrollListener {
    final ReaderPanel host;

    PageChangeListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onScrollStarted(int page) {
    }

    @Override
    public void onPageChanged(int oldPage, int newPage) {
        // newPage is zero-based; with newPage 4 in a 20-page document this gives "5/20" for the
        // hint, and "5" and "/20" for the two labels.
        String content = (newPage + 1) + "/" + host.appInstance.getDocViewer().getDocument().getPageCount();
        String content1 = (newPage + 1) + "";
        host.currentPageText.setText(content1);
        String content2 = "/" + host.appInstance.getDocViewer().getDocument().getPageCount();
        host.pageCountText.setText(content2);
        // The hint is left alone once the panel is exiting.
        if (!host.exiting)
            host.gotoInput.setHint(content);

        if (host.appInstance.getDocViewer().isTopBarVisible())
            host.topBar.setVisibility(android.view.View.VISIBLE);
        else
            host.topBar.setVisibility(android.view.View.GONE);

        if (host.appInstance.getDocViewer().isBottomBarVisible())
            host.bottomBar.setVisibility(android.view.View.VISIBLE);
        else
            host.bottomBar.setVisibility(android.view.View.GONE);

        if (host.toolbar.getVisibility() != android.view.View.VISIBLE) {
            host.prepareBars();
            host.toolbar.setVisibility(android.view.View.VISIBLE);
        }
        // A call with the same old and new index updates the labels but posts no message code 200.
        if (oldPage != newPage) {
            android.os.Message message = new android.os.Message();
            message.what = 200;
            host.handler.sendMessage(message);
        }
    }

    @Override
    public void onScrollEnded(int page) {
    }
}
