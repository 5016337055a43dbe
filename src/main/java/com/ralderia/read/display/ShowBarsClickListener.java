/*
 * Shows the reader's bars on click, mirroring HideBarsClickListener: it sets the viewer's shown
 * state, refreshes the main frame, copies the viewer's top and bottom bar visibility onto the host
 * views and posts message code 200 to the host's handler.
 */
package com.ralderia.read.display;

class ShowBarsClickListener implements android.view.View.OnClickListener{
    final ReaderPanel host;

    ShowBarsClickListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View view) {
        host.appInstance.getDocViewer().setBarsShown(true);
        host.docManager.getMainFrame().refresh();
        // The views follow the viewer's report after the refresh, so a bar the viewer still
        // reports as hidden stays GONE.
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
