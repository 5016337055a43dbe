/*
 * Holds the view references for one CloudFileAdapter row and is stored as that row's tag.
 * Instances are compared by identity, which the adapter's selection and its position map depend
 * on.
 */
package com.ralderia.home.cloud;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder
{
    public ImageView icon;
    public TextView nameView;
    public ImageView funcIcon;
    public TextView dateView;
    public LinearLayout funcLayout;
    final CloudFileAdapter adapter;

    public ViewHolder(CloudFileAdapter parent)
    {
        adapter = parent;
    }
}
