package com.ralderia.view.filebrowser.adapter;

import android.view.View;

import com.ralderia.view.filebrowser.ItemSelectionListener;

/**
 * Delete in a row's function panel: closes the panel and asks the listener to delete.
 */
class DeleteTag extends ItemViewHolder {
    final FileListAdapter adapter;

    DeleteTag(FileListAdapter adapter, View view, int position) {
        super(view, position);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FileItem item = adapter.getFileItem(getPosition());
        ItemSelectionListener listener = adapter.controller.getListener();
        adapter.resetSelection();
        if (item != null && listener != null) {
            listener.onItemDelete(item);
        }
    }
}
