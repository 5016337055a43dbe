/*
 * Lets the user browse device storage and pick one file in an AlertDialog, keeping its rows in two
 * parallel lists: entries holds each row's File (null for ".."), and the adapter holds its label.
 * load rebuilds both for the current folder and clears the selection. onEntryClick moves between
 * folders or puts one file into selected. Settings made before showDialog are stored and applied
 * when it builds the dialog; settings made after it change the live dialog.
 */
package com.ralderia.view.dialog.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ralderia.view.dialog.DialogCallback;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one file of the device storage: it lists one folder (folders first, then the files of the
 * chosen kind), a tap on a folder opens it, ".." goes up and a tap on a file selects it. Button
 * flag 4 is OK (enabled while a file is selected) and 1 is cancel; both are reported to the
 * select listener, which closes the dialog.
 */
public class FileSelectDialog {
    /** File kind 5: form data (FDF) files. */
    static final long FILTER_FDF = 5L;

    private final Activity activity;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<File>();
    private final List<FileItem> selected = new ArrayList<FileItem>();
    /**
     * The starting folder is kept across showDialog calls, so a reopened dialog lists the last
     * folder visited.
     */
    private File folder = Environment.getExternalStorageDirectory();
    private long fileFilter;
    private String title;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogCallback selectListener;
    private AlertDialog dialog;

    public FileSelectDialog(Activity activity) {
        this.activity = activity;
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener, boolean cancelable) {
        this.cancelListener = listener;
        this.cancelable = cancelable;
        // Before showDialog the values are only stored, and showDialog applies them.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(listener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null)
            dialog.setOnDismissListener(listener);
    }

    public void setOnFileSelectListener(DialogCallback listener) {
        this.selectListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (dialog != null)
            dialog.setTitle(title);
    }

    /** The kind of files listed (5: FDF files); the list is read again. */
    public void setFileFilter(long filter) {
        this.fileFilter = filter;
        // Before showDialog the new filter is only stored and is used by the first load.
        if (dialog != null)
            load();
    }

    public void setButtonEnabled(boolean enabled, long flag) {
        // Only flag 4 (OK) can be toggled, and only once the dialog exists; cancel stays enabled.
        if (dialog != null && (flag & 4L) != 0) {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok != null)
                ok.setEnabled(enabled);
        }
    }

    public List<FileItem> getSelectedItems() {
        // Holds zero or one item, and it empties whenever the folder changes.
        return selected;
    }

    public void showDialog() {
        // Null listeners still create both buttons; their click handling is replaced below.
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(listView)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        // getButton returns the buttons only after show, so the rewiring has to follow it.
        dialog.show();
        // Replacing the button's own click listener keeps AlertDialog from closing the dialog on a
        // press.
        button(DialogInterface.BUTTON_POSITIVE, 4L);
        button(DialogInterface.BUTTON_NEGATIVE, 1L);
        // Fills the list and leaves OK disabled until a file is picked.
        load();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    private void button(int which, final long flag) {
        Button button = dialog.getButton(which);
        if (button == null)
            return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null)
                    selectListener.onButtonClick(flag);
            }
        });
    }

    private boolean accepts(File file) {
        // Folders always pass. With any filter other than 5 every file passes; with 5 only names
        // ending in .fdf in any letter case pass, so Form.FDF passes and form.pdf does not.
        return file.isDirectory() || fileFilter != FILTER_FDF || file.getName().toLowerCase().endsWith(".fdf");
    }

    private void onEntryClick(int position) {
        // The list position equals the index in entries, because load adds to both lists in the
        // same order.
        File file = entries.get(position);
        if (file == null) {
            // The ".." row exists only while the folder has a parent, so this never yields null.
            folder = folder.getParentFile();
            load();
        } else if (file.isDirectory()) {
            folder = file;
            load();
        } else {
            // Single choice: a new pick replaces the previous one.
            selected.clear();
            FileItem item = new FileItem();
            item.type = 1;
            item.path = file.getPath();
            item.displayName = file.getName();
            item.fileSize = file.length();
            item.modifiedTime = file.lastModified();
            selected.add(item);
            setButtonEnabled(true, 4L);
        }
    }

    private void load() {
        entries.clear();
        adapter.clear();
        selected.clear();
        setButtonEnabled(false, 4L);
        // A folder with no parent, the file-system root, gets no ".." row.
        if (folder.getParentFile() != null) {
            entries.add(null);
            adapter.add("..");
        }
        // listFiles returns null when the folder can't be read, which leaves only the ".." row.
        File[] files = folder.listFiles();
        if (files != null) {
            // File sorts by path name; all folders are then listed first, followed by the files in
            // the same order.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    entries.add(f);
                    adapter.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                if (f.isFile() && accepts(f)) {
                    entries.add(f);
                    adapter.add(f.getName());
                }
            }
        }
        // Clears the list's check mark so no row looks chosen after the selection was emptied.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }
}
