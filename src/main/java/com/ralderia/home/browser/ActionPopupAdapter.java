/*
 * List adapter that turns the owning popup's entries into rows, reading the popup's list live so
 * count and content follow it after each notify. Each call to getView builds a new ItemView, shows
 * the icon only for the selected entry, and greys out disabled entries.
 */
package com.ralderia.home.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralderia.home.view.ItemView;

class ActionPopupAdapter extends BaseAdapter {
    final ActionPopup popup;
    
    ActionPopupAdapter(final ActionPopup popup) {
        this.popup = popup;
    }
    
    public MenuEntry getEntry(final int position) {
        return this.popup.entries.get(position);
    }
    
    @Override
    public int getCount() {
        return this.popup.entries.size();
    }
    
    @Override
    public Object getItem(final int position) {
        return this.getEntry(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // The row id is the entry's string resource id, so two entries with the same text share an
        // id.
        return this.popup.entries.get(position).textRes;
    }
    
    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        final MenuEntry entry = this.getEntry(position);
        // A fresh ItemView is created on every call; the recycled view argument is never reused.
        final ItemView itemView = new ItemView(this.popup.context);
        itemView.getTextView().setText(entry.textRes);
        // Only a selected entry shows its icon. Other rows use GONE, so the icon takes no space in
        // them.
        if (entry.selected) {
            itemView.getIconView().setVisibility(View.VISIBLE);
            itemView.getIconView().setImageResource(entry.iconRes);
        }
        else {
            itemView.getIconView().setVisibility(View.GONE);
        }
        // A disabled row loses its click listener and is also marked disabled, which greys it out.
        if (!entry.enabled) {
            itemView.setOnClickListener(null);
        }
        itemView.setEnabled(entry.enabled);
        itemView.setMargin(this.popup.margin);
        return itemView;
    }
}
