/*
 * Base for paste actions in LocalFilesTab. setCurrentPath receives the destination folder, prunes
 * the browser's selected file items, and then refreshes, asks about name conflicts, or calls the
 * subclass's doPaste. Conflicts are asked one at a time: showConflictDialog takes the first queued
 * item and shows a dialog. ConflictDialogListener then calls it again with the shorter queue until
 * the queue is empty and doPaste runs. The browser's file item list is shared and changed in
 * place, so items removed here or by the dialog are not pasted.
 */
package com.ralderia.home.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.dialog.ContentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class PasteHandler implements PathProvider {
    final LocalFilesTab controller;
    
    PasteHandler(final LocalFilesTab controller) {
        this.controller = controller;
    }
    
    /**
     * The list is consumed: each call removes its first element, and an empty list means no
     * questions remain, so the paste runs.
     */
    final void showConflictDialog(final List<FileItem> list, final String destPath) {
        if (list.isEmpty()) {
            this.doPaste(destPath);
        }
        else {
            final FileItem fileItem = list.remove(0);
            final View contentView = View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_fm_dialog_paste_exist, null);
            ((TextView)contentView.findViewById(R.id.lfm_paste_dialogtext)).setText(String.format(AppInstance.getInstance().getContext().getString(R.string.fm_paste_is_replace), fileItem.displayName));
            final CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.fm_paste_apply_all);
            final ContentDialog dialog = new ContentDialog(AppInstance.getInstance().getHomeModule().getActivity(), 0, true);
            dialog.setContentView(contentView);
            dialog.setDialogTitle(AppInstance.getInstance().getContext().getResources().getString(R.string.fm_file_exist));
            dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setDialogType(8);
            dialog.setOnCancelListener(new ConflictCancelListener(this));
            // Mask 19 is 16 + 2 + 1, the three button values ConflictDialogListener handles.
            dialog.setButtonMask(19L);
            dialog.setCallback(new ConflictDialogListener(this, checkBox, list, dialog, destPath, fileItem));
            dialog.showDialog();
        }
    }
    
    /**
     * Returns the browser's current folder, while setCurrentPath treats its argument as the paste
     * destination.
     */
    @Override
    public String getCurrentPath() {
        return this.controller.fileBrowser.getCurrentPath();
    }
    
    /**
     * destPath is the destination folder. Folder items (type bit 0x10) pasted into themselves or
     * below themselves are dropped with a toast. i is stepped back after each removal so the next
     * item is not skipped.
     */
    @Override
    public void setCurrentPath(final String destPath) {
        final List<FileItem> fileItems = this.controller.fileBrowser.getFileItems();
        List<FileItem> list = null;
        for (int i = 0; i < fileItems.size(); i++) {
            final FileItem fileItem = fileItems.get(i);
            if ((fileItem.type & 0x10) != 0x0) {
                if (fileItem.path.equals(destPath)) {
                    final String selfError = AppInstance.getInstance().getContext().getString(R.string.fm_copy_self_error);
                    AppInstance.getInstance().getPanelManager().showToast(String.format(selfError, fileItem.displayName), Toast.LENGTH_LONG);
                    fileItems.remove(i);
                    i--;
                    continue;
                }
                // Takes the parent of destPath plus a separator and refuses the item when that
                // starts with the folder's path plus a separator. For example, folder "/s/a" and
                // destPath "/s/a/b" give "/s/a/", which matches, so the item is refused. The added
                // separator keeps folder "/s/a" from matching "/s/ab/".
                if ((destPath.substring(0, destPath.lastIndexOf(File.separator)) + File.separator).startsWith(fileItem.path + File.separator)) {
                    final String childError = AppInstance.getInstance().getContext().getString(R.string.fm_copy_child_error);
                    AppInstance.getInstance().getPanelManager().showToast(String.format(childError, fileItem.displayName), Toast.LENGTH_LONG);
                    fileItems.remove(i);
                    i--;
                    continue;
                }
            }
            // A conflict is a same-named entry already in destPath, unless the item's parent
            // folder (held in mimeType) equals destPath ignoring case. Pasting back into the
            // source folder is not asked about.
            final File file = new File(destPath + File.separator + fileItem.displayName);
            if (file.exists() && !fileItem.mimeType.equalsIgnoreCase(destPath)) {
                if (list == null) {
                    list = new ArrayList<FileItem>();
                }
                list.add(fileItem);
            }
        }
        // If every item was dropped, the list is only refreshed. If conflicts exist, the dialog
        // chain decides; otherwise the paste runs at once.
        if (fileItems.isEmpty()) {
            this.controller.refreshFileList();
        } else if (list != null) {
            this.showConflictDialog(list, destPath);
        } else {
            this.doPaste(destPath);
        }
    }
    
    /**
     * Called once no conflict remains to be asked about, with the same destination folder.
     */
    abstract void doPaste(final String destPath);
}
