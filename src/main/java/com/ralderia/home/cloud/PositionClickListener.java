/*
 * Base click listener that registers itself on the given view in its constructor. It keeps a row
 * position that the adapter resets when the row is recycled.
 */
package com.ralderia.home.cloud;

import android.view.View;

abstract class PositionClickListener implements View.OnClickListener
{
    final CloudFileAdapter adapter;
    private int position;

    PositionClickListener(CloudFileAdapter parent, View view, int pos)
    {
        adapter = parent;
        view.setOnClickListener(this);
        position = pos;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int pos)
    {
        position = pos;
    }
}
