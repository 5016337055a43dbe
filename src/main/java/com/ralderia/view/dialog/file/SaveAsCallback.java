package com.ralderia.view.dialog.file;

/**
 * Answer of a SaveAsDialog: the chosen target path, or cancel.
 */
public interface SaveAsCallback {
    void onSave(String outPath);

    void onCancel();
}
