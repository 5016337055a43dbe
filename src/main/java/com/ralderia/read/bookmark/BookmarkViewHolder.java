package com.ralderia.read.bookmark;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one bookmark row, kept in the row's tag.
 */
class BookmarkViewHolder
{
    TextView content;
    EditText contentEdit;
    TextView date;
    ImageView more;
    LinearLayout moreView;
    LinearLayout renameLayout;
    ImageView rename;
    TextView renameText;
    LinearLayout deleteLayout;
    ImageView delete;
    TextView deleteText;
}
