package com.ralderia.read.bookmark;

import android.view.View;

/**
 * Cancel in the clear-bookmarks confirmation: closes it and keeps the bookmarks.
 */
class ClearCancelListener implements View.OnClickListener
{
    final BookmarkClearListener parent;

    ClearCancelListener(BookmarkClearListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.panel.renameDialog.dismiss();
    }
}
