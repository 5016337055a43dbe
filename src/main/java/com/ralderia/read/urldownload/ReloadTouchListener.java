/*
 * Handles touches on the reload label shown after a failure. Pressing shows the pressed
 * background, and lifting or cancelling restores the normal one. Only a lift starts a RetryThread,
 * so a gesture the system cancels retries nothing.
 */
package com.ralderia.read.urldownload;

import android.view.MotionEvent;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;

class ReloadTouchListener implements View.OnTouchListener {

    final ShowFailRunnable parent;

    ReloadTouchListener(ShowFailRunnable showFailRunnable){
        parent = showFailRunnable;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction keeps the pointer-index bits, so multi-touch pointer actions match none of the
        // cases and change nothing.
        int actionMasked = motionEvent.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                parent.owner.reloadText.setBackgroundDrawable(parent.owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_reload_click_color));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.owner.reloadText.setBackgroundDrawable(parent.owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_reload_unclick_color));
                if (actionMasked == MotionEvent.ACTION_UP) {
                    RetryThread retryThread = new RetryThread(this);
                    retryThread.start();
                }
                break;
        }
        // Returning true consumes every event, so the label receives the whole gesture, including
        // the up.
        return true;
    }
}
