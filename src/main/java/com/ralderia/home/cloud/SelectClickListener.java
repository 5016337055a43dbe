/*
 * Opens the options layout of its row's holder through the adapter, which closes any other open
 * row first.
 */
package com.ralderia.home.cloud;

import android.view.View;

class SelectClickListener implements View.OnClickListener
{
    final ViewHolder holder;
    final CloudFileAdapter adapter;

    SelectClickListener(CloudFileAdapter parent, ViewHolder cur)
    {
        adapter = parent;
        holder = cur;
    }

    @Override
    public void onClick(View v)
    {
        adapter.select(holder);
    }
}
