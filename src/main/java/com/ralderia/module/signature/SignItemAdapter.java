/*
 * List adapter that draws each row of the signature popup from popup.items. On every getView it
 * reads the popup's selectMode, margins and bitmap cache, so callers change those and then call
 * notifyDataSetChanged to redraw. In select mode a row shows a checkbox and an edit button; in
 * normal mode it shows a marker on the default entry. Previews come from the popup's
 * weak-reference cache and are decoded again through popup.loadBitmap once collected.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralderia.app.AppInstance;

import java.lang.ref.WeakReference;

class SignItemAdapter extends BaseAdapter {
    final SignatureListPopup popup;

    SignItemAdapter(SignatureListPopup popup) {
        this.popup = popup;
    }

    public SignatureEntry getSignItem(int position) {
        return popup.items.get(position);
    }

    @Override
    public int getCount() {
        return popup.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSignItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after a deletion an id refers to whatever entry moved into
        // that slot.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its holder keeps the child
        // lookups so they are not repeated. Padding is applied only here, which relies on the
        // popup's margins staying fixed after construction.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(AppInstance.getInstance().getContext(), com.Zaltero.Mobile.PDF.pad.R.layout._30500_rd_sign_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_sign_item_cb);
            holder.preview = (ImageView) convertView.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_sign_iv);
            holder.selectedIcon = (ImageView) convertView.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_sign_selected);
            holder.editButton = convertView.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_item_edit_sig);

            convertView.setPadding(popup.leftMargin, 0, popup.rightMargin, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SignatureEntry item = getSignItem(position);
        if (popup.selectMode) {
            holder.editButton.setVisibility(View.VISIBLE);
            // Listeners are rebuilt on every bind because a recycled row may now show a different
            // entry.
            holder.editButton.setOnClickListener(new EditSignatureClickListener(this, item));

            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setOnClickListener(new ItemCheckListener(this, item, holder));
        } else {
            // Only visibility changes here; listeners from an earlier select-mode bind stay
            // attached to the hidden views.
            holder.checkBox.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }

        // The default marker is suppressed in select mode even for the default entry.
        if (item.isDefault && !popup.selectMode) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // Cache lookup is by storage path; a missing entry and a cleared weak reference both end
        // up at loadBitmap.
        WeakReference<Bitmap> ref = popup.bitmapCache.get(item.path);
        Bitmap bitmap = null;
        if (ref != null) {
            bitmap = ref.get();
        }
        if (bitmap == null) {
            // loadBitmap can still return null, for example after an OutOfMemoryError.
            bitmap = popup.loadBitmap(item);
        }
        // A null bitmap clears the ImageView's current image.
        if (bitmap != null) {
            holder.preview.setImageBitmap(bitmap);
        } else {
            holder.preview.setImageDrawable(null);
        }
        // Rows are kept at least 120dp tall, even when the preview is missing.
        convertView.setMinimumHeight(AppInstance.getInstance().getDisplay().dp2px(120.0f));
        return convertView;
    }
}
