/*
 * Handles the buttons of one paste conflict dialog created by PasteHandler.showConflictDialog. It
 * holds the queue of remaining conflicts, the apply-to-all box, the dialog and the item being
 * asked about. Buttons 16 and 2 dismiss the dialog and call showConflictDialog again with the
 * queue, which shows the next conflict or, once the queue is empty, pastes.
 */
package com.ralderia.home.browser;

import android.widget.CheckBox;

import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.dialog.ContentDialog;
import com.ralderia.view.dialog.DialogCallback;

import java.util.List;

class ConflictDialogListener implements DialogCallback {
    final PasteHandler owner;
    final CheckBox applyAllBox;
    final List items;
    final ContentDialog dialog;
    final String destPath;
    final FileItem item;
    
    ConflictDialogListener(final PasteHandler owner, final CheckBox applyAllBox, final List items, final ContentDialog dialog, final String destPath, final FileItem item) {
        this.owner = owner;
        this.applyAllBox = applyAllBox;
        this.items = items;
        this.dialog = dialog;
        this.destPath = destPath;
        this.item = item;
    }
    
    @Override
    public void onDismiss() {
    }
    
    @Override
    public void onButtonClick(final long button) {
        // Button 16 leaves the current item in the browser's file items, so it is pasted. With
        // apply-to-all checked, the remaining conflicts are dropped from the queue but stay in the
        // file items. For example, with queue [b, c] and the box checked, the queue empties and
        // the next call goes straight to doPaste.
        if (button == 16L) {
            if (this.applyAllBox.isChecked()) {
                this.items.clear();
            }
            this.dialog.dismiss();
            this.owner.showConflictDialog(this.items, this.destPath);
        }
        else if (button == 2L) {
            final boolean checked = this.applyAllBox.isChecked();
            this.owner.controller.fileBrowser.getFileItems().remove(this.item);
            if (checked && !this.items.isEmpty()) {
                this.owner.controller.fileBrowser.getFileItems().removeAll(this.items);
                this.items.clear();
            }
            this.dialog.dismiss();
            this.owner.showConflictDialog(this.items, this.destPath);
        }
        else if (button == 1L) {
            this.dialog.dismiss();
        }
    }
}
