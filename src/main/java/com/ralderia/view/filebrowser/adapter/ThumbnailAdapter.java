/*
 * Adapter for the thumbnail grid. It gets every item from the FileListHost at each call, so a
 * change in the host's list shows at the next redraw without copying anything. Each cell is built
 * in code as a vertical LinearLayout holding an image and a text.
 */
package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

import java.util.List;

/**
 * Thumbnail-style adapter: each item is its page-1 thumbnail (or type icon) above its name.
 */
class ThumbnailAdapter extends BaseFileAdapter {
    ThumbnailAdapter(FileListHost controller) {
        super(controller);
    }

    /**
     * This layout has no row function panel, so closing a selection here only clears the host's
     * paused state.
     */
    @Override
    protected void resetSelection() {
        controller.setPaused(false);
    }

    @Override
    public int getCount() {
        List<FileItem> list = controller.getItems();
        // A null list counts as empty, so the view shows no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        List<FileItem> list = controller.getItems();
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItem item = controller.getItems().get(position);
        // A recycled cell is cast back on the basis that only this adapter's cells come back, with
        // the image at child 0 and the name at child 1.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(controller.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.addView(new ImageView(controller.getContext()));
            cell.addView(new TextView(controller.getContext()));
        }
        ImageView icon = (ImageView) cell.getChildAt(0);
        // When bit 0x10 of type is set, the folder icon is used. Otherwise a result of -1 from
        // getFileIconRes marks a file that gets a rendered thumbnail.
        int iconRes = (item.type & 0x10) != 0 ? R.drawable._30500_fb_file_dir : getFileIconRes(item.path);
        // No callback is passed, so a thumbnail finished later appears only when this cell is
        // redrawn for another reason.
        Bitmap thumbnail = iconRes == -1 ? FileBrowserHost.getInstance().getThumbnail(item.path, null) : null;
        if (thumbnail != null) {
            icon.setImageBitmap(thumbnail);
        } else {
            // Until the thumbnail is cached, a -1 item shows the PDF icon.
            icon.setImageResource(iconRes == -1 ? R.drawable._30500_fb_file_pdf : iconRes);
        }
        ((TextView) cell.getChildAt(1)).setText(item.displayName == null ? "" : item.displayName);
        return cell;
    }
}
