/*
 * Passes a tap on a row's rename control to the adapter's callback, along with the row position
 * fixed when the listener was made.
 */
package com.ralderia.read.bookmark;

import android.view.View;

/**
 * Rename in a bookmark row's bar.
 */
class BookmarkRenameListener implements View.OnClickListener
{
    final BookmarkAdapter adapter;
    final int position;

    BookmarkRenameListener(BookmarkAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // onRename gets the index captured at construction, not one taken from the tapped view.
        adapter.callback.onRename(position);
    }
}
