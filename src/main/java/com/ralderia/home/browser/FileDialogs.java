/*
 * Static helpers that build and show the rename, new-folder and delete-confirmation dialogs on an
 * AnnotInputDialog, and that open the file browser dialog. Each input dialog starts with OK
 * disabled. A text watcher strips characters and enables OK again, an Enter key listener hides the
 * keyboard, and the OK listener does the file work and reports through the handler. The browser
 * dialog lives in a static field, with a flag that stops a second one from opening.
 */
package com.ralderia.home.browser;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

class FileDialogs {
    /**
     * These fields are public so other classes can reach them; while dialogShowing is true,
     * showFileDialog returns without opening.
     */
    public static FileBrowserDialog dialog = null;
    public static boolean dialogShowing = false;

    public static void showRenameDialog(FragmentActivity fragmentActivity, Handler handler, FileItem fileItem) {
        if (handler == null || fileItem == null || fragmentActivity == null) {
            return;
        }
        File file = new File(fileItem.path);
        // A path that no longer exists opens nothing and shows no message.
        if (!file.exists()) {
            return;
        }
        AnnotInputDialog annotInputDialog = new AnnotInputDialog(fragmentActivity);
        annotInputDialog.getMessageView().setVisibility(View.GONE);
        EditText editText = annotInputDialog.getEditText();
        editText.setOnKeyListener(new RenameEnterKeyListener());
        Button okButton = annotInputDialog.getOkButton();
        okButton.setEnabled(false);
        Button cancelButton = annotInputDialog.getCancelButton();
        if (file.isFile()) {
            // For files, the field shows the name up to its last dot, so report.v2.pdf appears as
            // report.v2. RenameClickListener adds the extension back.
            editText.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
        } else {
            // A path that is neither a file nor a directory opens nothing.
            if (!file.isDirectory()) return;
            editText.setText(file.getName());
        }
        // The whole name is selected when the field gains focus, so typing replaces it.
        editText.setSelectAllOnFocus(true);
        annotInputDialog.setDialogTitle(R.string.fx_string_rename);
        editText.addTextChangedListener(new RenameTextWatcher(editText, okButton));
        cancelButton.setOnClickListener(new RenameCancelClickListener(annotInputDialog));
        okButton.setOnClickListener(new RenameClickListener(editText, file, fileItem, handler, annotInputDialog));
        annotInputDialog.showDialog();
        // The soft keyboard is raised for the name field once the dialog is showing.
        ClickGuard.showSoftInput(editText);
    }

    public static void showNewFolderDialog(FragmentActivity fragmentActivity, Handler handler, String parentPath) {
        // A parent folder that does not exist opens nothing.
        if (!new File(parentPath).exists()) {
            return;
        }
        AnnotInputDialog annotInputDialog = new AnnotInputDialog(fragmentActivity);
        annotInputDialog.getMessageView().setVisibility(View.GONE);
        EditText editText = annotInputDialog.getEditText();
        editText.setOnKeyListener(new NewFolderEnterKeyListener());
        Button okButton = annotInputDialog.getOkButton();
        okButton.setEnabled(false);
        Button cancelButton = annotInputDialog.getCancelButton();
        editText.setHint(R.string.fm_folder_name);
        annotInputDialog.setDialogTitle(R.string.fm_new_folder);
        editText.addTextChangedListener(new NewFolderTextWatcher(editText, okButton));
        cancelButton.setOnClickListener(new NewFolderCancelClickListener(annotInputDialog));
        okButton.setOnClickListener(new CreateFolderClickListener(editText, parentPath, handler, annotInputDialog));
        annotInputDialog.showDialog();
        ClickGuard.showSoftInput(editText);
    }

    public static void showDeleteConfirm(FragmentActivity fragmentActivity, View.OnClickListener onClickListener) {
        AnnotInputDialog annotInputDialog = new AnnotInputDialog(fragmentActivity);
        Button okButton = annotInputDialog.getOkButton();
        Button cancelButton = annotInputDialog.getCancelButton();
        // OK dismisses the dialog and then runs the caller's listener, which may be null.
        okButton.setOnClickListener(new DismissForwardClickListener(annotInputDialog, onClickListener));
        cancelButton.setOnClickListener(new DismissClickListener(annotInputDialog));
        annotInputDialog.getMessageView().setText(R.string.cloud_delete_tips);
        annotInputDialog.setDialogTitle(R.string.cloud_delete_tv);
        // The delete prompt hides the text field and shows only the message.
        annotInputDialog.getEditText().setVisibility(View.GONE);
        annotInputDialog.showDialog();
    }

    public static void showFileDialog(PathProvider configuration) {
        // Only one browser dialog opens at a time: while the flag is set, this returns at once.
        if (dialogShowing) return;
        dialog = new FileBrowserDialog(AppInstance.getInstance().getHomeModule().getActivity());
        // setConfig builds the view before it is shown.
        dialog.setConfig(configuration);
        dialog.showDialog();
        dialogShowing = true;
    }
}
