/*
 * Passes a tap on a row's delete control to the adapter's callback, along with the row position
 * fixed when the listener was made.
 */
package com.ralderia.read.bookmark;

import android.view.View;

/**
 * Delete in a bookmark row's bar.
 */
class BookmarkDeleteListener implements View.OnClickListener
{
    final BookmarkAdapter adapter;
    final int position;

    BookmarkDeleteListener(BookmarkAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // onDelete gets the index captured at construction, not one taken from the tapped view.
        adapter.callback.onDelete(position);
    }
}
