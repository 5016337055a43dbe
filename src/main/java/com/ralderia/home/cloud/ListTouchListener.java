/*
 * Touch handler on each server row that closes an open options row. While a row is open it
 * consumes ACTION_DOWN, so the touch does not reach the row as a click; on ACTION_UP or
 * ACTION_CANCEL it clears the selection.
 */
package com.ralderia.home.cloud;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener
{
    final CloudFileAdapter adapter;

    ListTouchListener(CloudFileAdapter parent)
    {
        adapter = parent;
    }

    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN && adapter.selectedHolder != null)
        {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
        {
            adapter.clearSelection();
        }

        return false;
    }
}
