/*
 * Handles the OK tap of the new-folder dialog. It joins the trimmed name to the parent path,
 * resolves it to canonical form, and creates the folder when nothing exists there. It then posts a
 * FileItem describing the folder to the handler under message 11007. A name that already exists,
 * or a folder that cannot be made, gives a toast instead, and every tap that passes the double-tap
 * guard ends by dismissing the dialog.
 */
package com.ralderia.home.browser;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

final class CreateFolderClickListener
implements View.OnClickListener {
    final EditText nameField;
    final String parentPath;
    final Handler handler;
    final AnnotInputDialog dialog;

    CreateFolderClickListener(EditText editText, String parentPath, Handler handler, AnnotInputDialog annotInputDialog) {
        this.nameField = editText;
        this.parentPath = parentPath;
        this.handler = handler;
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickGuard reports as too soon after the last one returns without touching
        // the disk or the dialog.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        String name = this.nameField.getText().toString().trim();
        File file = new File(this.parentPath + File.separator + name);
        File canonicalFile;
        try {
            // The canonical form resolves segments such as ".." in the typed name. If resolving
            // throws, the raw path is kept so the existence check below still runs.
            canonicalFile = file.getCanonicalFile();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            canonicalFile = file;
        }
        if (!canonicalFile.exists()) {
            // mkdir creates only the last path segment and returns false when it cannot, which
            // leads to the failure toast.
            if (file.mkdir() && this.handler != null) {
                FileItem fileItem = new FileItem();
                fileItem.mimeType = canonicalFile.getParent();
                fileItem.path = canonicalFile.getPath();
                fileItem.displayName = canonicalFile.getName();
                fileItem.dateText = ClickGuard.formatDate(canonicalFile.lastModified());
                fileItem.fileSize = canonicalFile.lastModified();
                fileItem.type = 16;
                // The new item travels as the message object, so the receiving handler gets the
                // FileItem itself.
                this.handler.obtainMessage(11007, fileItem).sendToTarget();
            } else {
                AppInstance.getInstance().getPanelManager().showToast(R.string.cloud_createfailed);
            }
        } else {
            AppInstance.getInstance().getPanelManager().showToast(R.string.fm_floder_exist);
        }
        this.dialog.dismissDialog();
    }
}
