package com.ralderia.view.filebrowser.adapter;

import android.view.View;

import com.ralderia.view.filebrowser.ItemSelectionListener;

/**
 * The favourite star of a row in edit mode: stars or unstars the row's file.
 */
class FavoriteButtonTag extends ItemViewHolder {
    final FileListAdapter adapter;

    FavoriteButtonTag(FileListAdapter adapter, View view, int position) {
        super(view, position);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FileItem item = adapter.getFileItem(getPosition());
        ItemSelectionListener listener = adapter.controller.getListener();
        
        if (item != null && listener != null) {
            listener.onFavoriteToggled(item);
        }
    }
}
