/*
 * When the open row's options layout is clicked, deletes the server at the listener's stored
 * position and then closes the selection. getView keeps that position current when rows are
 * recycled.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ItemOptionClickListener extends PositionClickListener
{
    final CloudFileAdapter adapter2;

    ItemOptionClickListener(CloudFileAdapter parent, View view, int position)
    {
        super(parent, view, position);

        adapter2 = parent;
    }

    @Override
    public void onClick(View v)
    {
        adapter2.dataSource.deleteServer(getPosition());
        adapter2.clearSelection();
    }
}
