package com.ralderia.read.bookmark;

import android.view.View;

/**
 * The "more" button of a bookmark row: shows that row's rename/delete bar.
 */
class BookmarkItemClickListener implements View.OnClickListener
{
    final BookmarkAdapter adapter;
    final int position;

    BookmarkItemClickListener(BookmarkAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.callback.onSelect(position);
    }
}
