/*
 * Holds the child views of one file row so that a reused row keeps them without looking them up
 * again. It has no logic; the fields are package-private and are read and written directly.
 */
package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one file row (layout fb_file_item_phone / fb_file_item_pad).
 */
class FileViewHolder {
    View searchLayout;
    TextView searchPathText;
    View commonLayout;
    CheckBox checkBox;
    ImageView icon;
    ImageView favoriteIcon;
    TextView nameText;
    TextView dateText;
    TextView sizeText;
    ImageView funcIcon;
    View funcLayout;
    View favoriteLayout;
    View renameLayout;
    View shareLayout;
    View deleteLayout;
    ImageView funcFavoriteIcon;
    ImageView favoriteSmallIcon;
    TextView fileCountText;
}
