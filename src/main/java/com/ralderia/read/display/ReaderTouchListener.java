/*
 * Reacts to touches on the document: the check and handle callbacks return false, and onTouch, the
 * only one that does work, posts message code 200 when a gesture ends or is cancelled and re-syncs
 * the bars on every move.
 */
package com.ralderia.read.display;

class ReaderTouchListener implements com.ralderia.doc.TouchListener {
    final ReaderPanel host;

    ReaderTouchListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public boolean onCheckTouch(android.view.MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onHandleTouch(android.view.MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onTouch(android.view.MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // UP and CANCEL share one branch, so an interrupted gesture ends the same way as a
            // lifted finger.
            case android.view.MotionEvent.ACTION_CANCEL:
            case android.view.MotionEvent.ACTION_UP:
                android.os.Message message = new android.os.Message();
                message.what = 200;
                host.handler.sendMessage(message);
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                if (host.appInstance.getDocViewer().isTopBarVisible())
                    host.topBar.setVisibility(android.view.View.VISIBLE);
                else
                    host.topBar.setVisibility(android.view.View.GONE);

                if (host.appInstance.getDocViewer().isBottomBarVisible())
                    host.bottomBar.setVisibility(android.view.View.VISIBLE);
                else
                    host.bottomBar.setVisibility(android.view.View.GONE);

                // The toolbar is prepared with prepareBars before it is made visible, and only
                // when it is not already shown.
                if (host.toolbar.getVisibility() != android.view.View.VISIBLE) {
                    host.prepareBars();
                    host.toolbar.setVisibility(android.view.View.VISIBLE);
                }
                // gestureHelper is reset on each move event, after the bar updates.
                host.gestureHelper.reset();
                break;
            default:
                break;
        }
    }
}
