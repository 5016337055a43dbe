/*
 * On each zoom change, copies the viewer's top and bottom bar visibility onto the host's bar
 * views, makes sure the toolbar is shown, and posts message code 200 to the host's handler.
 */
package com.ralderia.read.display;

class BarVisibilityListener implements com.ralderia.doc.ZoomListener {
    final ReaderPanel host;

    BarVisibilityListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onChanged() {
        // GONE rather than INVISIBLE, so a hidden bar frees its layout space.
        if (host.appInstance.getDocViewer().isTopBarVisible())
            host.topBar.setVisibility(android.view.View.VISIBLE);
        else
            host.topBar.setVisibility(android.view.View.GONE);

        if (host.appInstance.getDocViewer().isBottomBarVisible())
            host.bottomBar.setVisibility(android.view.View.VISIBLE);
        else
            host.bottomBar.setVisibility(android.view.View.GONE);

        if (host.toolbar.getVisibility() != android.view.View.VISIBLE)
            host.toolbar.setVisibility(android.view.View.VISIBLE);

        android.os.Message message = new android.os.Message();
        message.what = 200;
        host.handler.sendMessage(message);
    }
}
