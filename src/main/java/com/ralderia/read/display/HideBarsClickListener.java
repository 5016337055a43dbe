/*
 * Hides the reader's bars on click: it sets the viewer's hidden state, refreshes the main frame,
 * then copies the viewer's resulting top and bottom bar visibility onto the host views and posts
 * message code 200 to the host's handler.
 */
package com.ralderia.read.display;

class HideBarsClickListener implements android.view.View.OnClickListener {
    final ReaderPanel host;

    HideBarsClickListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View view) {
        host.appInstance.getDocViewer().setBarsHidden(true);

        host.docManager.getMainFrame().refresh();
        // The views follow what the viewer reports after the refresh, not the requested state
        // directly.
        if(host.appInstance.getDocViewer().isTopBarVisible()){
            host.topBar.setVisibility(android.view.View.VISIBLE);
        }
        else {
            host.topBar.setVisibility(android.view.View.GONE);
        }
        if(host.appInstance.getDocViewer().isBottomBarVisible()){
            host.bottomBar.setVisibility(android.view.View.VISIBLE);
        }
        else {
            host.bottomBar.setVisibility(android.view.View.GONE);
        }
        android.os.Message message = new android.os.Message();
        message.what = 200;
        host.handler.sendMessage(message);
    }
}
