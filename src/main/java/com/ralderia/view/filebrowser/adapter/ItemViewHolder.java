package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * Click listener of one part of a list row; it registers itself on the view, and its position is
 * updated when the row is reused.
 */
abstract class ItemViewHolder implements View.OnClickListener {
    private int position;

    ItemViewHolder(View view, int position) {
        this.position = position;
        view.setOnClickListener(this);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
