/*
 * OK listener for the rename dialog. It builds the new path from the typed name, renames the file
 * on disk, tells the file manager, and updates the shared FileItem before posting it to the
 * handler under message 11006. A name that is taken, or an unchanged path, gives an exists toast
 * and leaves the dialog open for editing.
 */
package com.ralderia.home.browser;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

final class RenameClickListener
implements View.OnClickListener {
    final EditText nameField;
    final File file;
    final FileItem item;
    final Handler handler;
    final AnnotInputDialog dialog;

    RenameClickListener(EditText editText, File file, FileItem fileItem, Handler handler, AnnotInputDialog annotInputDialog) {
        this.nameField = editText;
        this.file = file;
        this.item = fileItem;
        this.handler = handler;
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View view) {
        String newPath;
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        String name = this.nameField.getText().toString().trim();
        if (this.file.isDirectory()) {
            // Folders use the typed name as it is, with no extension.
            newPath = this.file.getParent() + File.separator + name;
        } else {
            // Files keep their original extension
            String extension = FileUtil.getExtension(this.item.path);
            // If getExtension returns pdf for a/report.pdf, typing final gives the path
            // a/final.pdf.
            String suffix = extension != "" ? "." + extension : extension;
            newPath = this.file.getParent() + File.separator + name + suffix;
        }
        File file = new File(newPath);
        if (!file.exists() && !this.item.path.equals(newPath)) {
            // Read before the rename: the old path no longer exists after it.
            boolean isDirectory = this.file.isDirectory();
            if (this.file.renameTo(file)) {
                // notifyRenamed receives the old folder flag, the new path and the old path, in
                // that order.
                AppInstance.getInstance().getFileManager().notifyRenamed(isDirectory, newPath, this.item.path);
                this.item.displayName = file.getName();
                this.item.path = file.getPath();
                this.item.fileSize = file.lastModified();
                this.item.dateText = ClickGuard.formatDate(file.lastModified());
                // The same FileItem object is changed in place and sent, so anything holding it
                // sees the new name and path.
                this.handler.obtainMessage(11006, this.item).sendToTarget();
            } else {
                AppInstance.getInstance().getPanelManager().showToast(R.string.cloud_renamefailed);
            }
            // Both a successful rename and a failed one close the dialog.
            this.dialog.dismissDialog();
            return;
        }
        // This is reached when the target exists or equals the old path, and the toast wording
        // depends on whether the target is a folder.
        if (file.isDirectory()) {
            AppInstance.getInstance().getPanelManager().showToast(R.string.fm_floder_exist);
            return;
        }
        AppInstance.getInstance().getPanelManager().showToast(R.string.fm_file_exist);
    }
}
