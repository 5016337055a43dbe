package com.ralderia.read.bookmark;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the rename and delete parts of a row's bar: the part shows pressed while touched,
 * and the touch goes on to its click listeners.
 */
class BookmarkTouchListener implements View.OnTouchListener
{
    final BookmarkAdapter adapter;

    BookmarkTouchListener(BookmarkAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            v.setPressed(true);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            v.setPressed(false);
        return false;
    }
}
