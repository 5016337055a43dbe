package com.ralderia.home.browser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.dialog.ContentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens a pending paste against the destination folder and resolves name conflicts before the
 * subclass's doPaste runs.
 */
abstract class PasteHandler implements PathProvider {
    final LocalFilesTab controller;
    
    PasteHandler(final LocalFilesTab controller) {
        this.controller = controller;
    }
    
    /**
     * Asks about one conflict per dialog, taking it from the front of list, which is modified. The
     * dialog callback calls back here with the shorter list, and doPaste runs once it is empty.
     */
    final void showConflictDialog(final List<FileItem> list, final String s) {
        if (list.isEmpty()) {
            this.doPaste(s);
        }
        else {
            final FileItem fileItem = list.remove(0);
            final View inflate = View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_fm_dialog_paste_exist, null);
            ((TextView)inflate.findViewById(R.id.lfm_paste_dialogtext)).setText(String.format(AppInstance.getInstance().getContext().getString(R.string.fm_paste_is_replace), fileItem.displayName));
            final CheckBox checkBox = (CheckBox)inflate.findViewById(R.id.fm_paste_apply_all);
            final ContentDialog dialog = new ContentDialog(AppInstance.getInstance().getHomeModule().getActivity(), 0, true);
            dialog.setContentView(inflate);
            dialog.setDialogTitle(AppInstance.getInstance().getContext().getResources().getString(R.string.fm_file_exist));
            dialog.setHeight(-2);
            dialog.setDialogType(8);
            dialog.setOnCancelListener(new ConflictCancelListener(this));
            dialog.setButtonMask(19L);
            dialog.setCallback(new ConflictDialogListener(this, checkBox, list, dialog, s, fileItem));
            dialog.showDialog();
        }
    }
    
    @Override
    public String getCurrentPath() {
        return this.controller.fileBrowser.getCurrentPath();
    }
    
    /**
     * s is the destination folder. Folder items (type bit 0x10) pasted into themselves or below
     * themselves are dropped with a toast. n is stepped back after each removal so the next item
     * is not skipped.
     */
    @Override
    public void setCurrentPath(final String s) {
        final List<FileItem> fileItems = this.controller.fileBrowser.getFileItems();
        List<FileItem> list = null;
        for (int n = 0; n < fileItems.size(); n++) {
            final FileItem fileItem = fileItems.get(n);
            if ((fileItem.type & 0x10) != 0x0) {
                if (fileItem.path.equals(s)) {
                    final String string = AppInstance.getInstance().getContext().getString(R.string.fm_copy_self_error);
                    AppInstance.getInstance().getPanelManager().showToast(String.format(string, fileItem.displayName), 1);
                    fileItems.remove(n);
                    n--;
                    continue;
                }
                // Uses the destination's parent, e.g. folder "/sdcard/a" pasted into
                // "/sdcard/a/b": the parent "/sdcard/a" starts with the folder path, so it is
                // dropped.
                if ((s.substring(0, s.lastIndexOf(File.separator)) + File.separator).startsWith(fileItem.path + File.separator)) {
                    final String string2 = AppInstance.getInstance().getContext().getString(R.string.fm_copy_child_error);
                    AppInstance.getInstance().getPanelManager().showToast(String.format(string2, fileItem.displayName), 1);
                    fileItems.remove(n);
                    n--;
                    continue;
                }
            }
            // A conflict is an existing file of the same name in the destination. Items whose
            // mimeType equals the destination are not counted.
            final File file = new File(s + File.separator + fileItem.displayName);
            if (file.exists() && !fileItem.mimeType.equalsIgnoreCase(s)) {
                if (list == null) {
                    list = new ArrayList<FileItem>();
                }
                list.add(fileItem);
            }
        }
        // If every item was dropped, only the list is refreshed; otherwise conflicts go through
        // the dialog before pasting.
        if (fileItems.isEmpty()) {
            this.controller.refreshFileList();
        } else if (list != null) {
            this.showConflictDialog(list, s);
        } else {
            this.doPaste(s);
        }
    }
    
    abstract void doPaste(final String p0);
}
