package com.ralderia.view.filebrowser.adapter;

import android.view.View;

import com.ralderia.view.filebrowser.ItemSelectionListener;

/**
 * Favourite in a row's function panel: closes the panel and stars or unstars the file.
 */
class FavoriteLayoutTag extends ItemViewHolder {
    final FileListAdapter adapter;

    FavoriteLayoutTag(FileListAdapter adapter, View view, int position) {
        super(view, position);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FileItem item = adapter.getFileItem(getPosition());
        ItemSelectionListener listener = adapter.controller.getListener();
        adapter.resetSelection();
        if (item != null && listener != null) {
            listener.onFavoriteToggled(item);
        }
    }
}
