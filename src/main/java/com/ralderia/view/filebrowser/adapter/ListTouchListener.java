package com.ralderia.view.filebrowser.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a row's function panel is open, a new press only closes it instead of counting as a row
 * click.
 */
class ListTouchListener implements View.OnTouchListener {
    final FileBrowserViewImpl owner;

    ListTouchListener(FileBrowserViewImpl owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.paused) {
            return true;
        }

        if (owner.paused && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            owner.adapter.resetSelection();
            return true;
        }

        return false;
    }
}
