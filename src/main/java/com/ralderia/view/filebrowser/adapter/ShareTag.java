package com.ralderia.view.filebrowser.adapter;

import android.view.View;

import com.ralderia.view.filebrowser.ItemSelectionListener;

/**
 * Share in a row's function panel: closes the panel and asks the listener to share.
 */
class ShareTag extends ItemViewHolder {
    final FileListAdapter adapter;

    ShareTag(FileListAdapter adapter, View view, int position) {
        super(view, position);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FileItem item = adapter.getFileItem(getPosition());
        ItemSelectionListener listener = adapter.controller.getListener();
        adapter.resetSelection();
        if (item != null && listener != null) {
            listener.onItemOpen(item);
        }
    }
}
