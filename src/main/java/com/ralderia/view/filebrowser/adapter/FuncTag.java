package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * The function icon of a row: opens that row's function panel.
 */
class FuncTag extends ItemViewHolder {
    final FileListAdapter adapter;
    final FileViewHolder holder;

    FuncTag(FileListAdapter adapter, View view, int position, FileViewHolder holder) {
        super(view, position);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectHolder(holder);
    }
}
