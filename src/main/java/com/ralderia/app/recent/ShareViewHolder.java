/*
 * Holds one share row's icon and label views, stored as the row's tag so ShareAdapter can reuse
 * them.
 */
package com.ralderia.app.recent;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder
{
    final ShareHelper shareHelper;
    
    ShareViewHolder(ShareHelper shareHelper)
    {
        this.shareHelper = shareHelper;
    }
    
    ImageView icon;
    TextView  label;
}
