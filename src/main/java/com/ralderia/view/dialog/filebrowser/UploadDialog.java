/*
 * Lets the user browse device storage and tick several files for upload, in an AlertDialog built
 * by showDialog. entries and the adapter are parallel lists filled by load, with a null entry for
 * the ".." row. selected holds the ticked files as FileItems and survives moving between folders,
 * so load ticks again the rows whose path is already chosen. The confirm button only calls the
 * select listener, which reads getSelectedItems. The cancel button and dismiss both notify the
 * cancel callback.
 */
package com.ralderia.view.dialog.filebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ralderia.view.dialog.base.DialogDismissListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A local file picker for uploads: it lists one folder of the device storage (folders first,
 * then the files the filter accepts), a tap on a folder opens it, a tap on ".." goes up and a tap
 * on a file selects or unselects it. Button flag 128 is the confirm button, enabled while files
 * are selected; flag 1 is cancel.
 */
public class UploadDialog {
    private final Activity activity;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();
    private final List<FileItem> selected = new ArrayList<>();
    private File folder = Environment.getExternalStorageDirectory();
    private FileFilter filter;
    private String title;
    /**
     * 128|1 means both the confirm and the cancel button; only showDialog reads this value.
     */
    private long buttonFlags = 129L;
    private DialogDismissListener cancelCallback;
    private View.OnClickListener selectListener;
    private AlertDialog dialog;

    public UploadDialog(Activity activity) {
        this.activity = activity;
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
    }

    /** Files the filter rejects are not listed; null lists everything. */
    public void setFileFilter(FileFilter filter, boolean refresh) {
        this.filter = filter;
        // Without refresh, the new filter takes effect at the next load, from showDialog or a
        // folder change.
        if (refresh) {
            load();
        }
    }

    public void setTitleText(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void setButtonFlags(long flags) {
        buttonFlags = flags;
    }

    public void setButtonEnabled(boolean enabled, long flag) {
        // Only the confirm flag 128 is handled, and only after showDialog; without a confirm
        // button getButton returns null and nothing happens.
        if (dialog != null && (flag & 128L) != 0) {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok != null) {
                ok.setEnabled(enabled);
            }
        }
    }

    public void setCancelCallback(DialogDismissListener callback) {
        cancelCallback = callback;
    }

    /** Runs when the confirm button is pressed; getSelectedItems then holds the chosen files. */
    public void setFileSelectListener(View.OnClickListener listener) {
        selectListener = listener;
    }

    public List<FileItem> getSelectedItems() {
        return selected;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(listView);
        if ((buttonFlags & 128L) != 0) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        if ((buttonFlags & 1L) != 0) {
            // AlertDialog closes the dialog itself after this button's listener runs, so cancel
            // both reports and closes.
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (cancelCallback != null) {
                        cancelCallback.onDismiss();
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.show();
        // Set after show, once the button exists. Overriding its click listener keeps the dialog
        // open on confirm, so the select listener decides when to dismiss.
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onClick(v);
                    }
                }
            });
        }
        // load leaves the button state alone, so the button is enabled afterwards from the kept
        // selection.
        load();
        setButtonEnabled(!selected.isEmpty(), 128L);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // This is reported on every dismiss call, even after a confirm. A Back press closes the
        // dialog without it, because no cancel listener is set.
        if (cancelCallback != null) {
            cancelCallback.onDismiss();
        }
    }

    private void onEntryClick(int position) {
        File file = entries.get(position);
        if (file == null) {
            // The ".." row exists only while the folder has a parent, so this stays non-null.
            folder = folder.getParentFile();
            load();
        } else if (file.isDirectory()) {
            folder = file;
            load();
        } else {
            // Toggles by path: a ticked file is removed and an unticked one added, so selected
            // never holds the same path twice.
            FileItem found = null;
            for (FileItem item : selected) {
                if (item.path.equals(file.getPath())) {
                    found = item;
                }
            }
            if (found != null) {
                selected.remove(found);
            } else {
                FileItem item = new FileItem();
                item.type = 1;
                item.path = file.getPath();
                item.displayName = file.getName();
                item.fileSize = file.length();
                item.modifiedTime = file.lastModified();
                selected.add(item);
            }
            setButtonEnabled(!selected.isEmpty(), 128L);
        }
    }

    private void load() {
        entries.clear();
        adapter.clear();
        if (folder.getParentFile() != null) {
            entries.add(null);
            adapter.add("..");
        }
        // A null filter lists everything. A filter also applies to folders, so one that rejects
        // directories hides them and stops browsing down. An unreadable folder yields null and
        // leaves only "..".
        File[] files = folder.listFiles(filter);
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    entries.add(f);
                    adapter.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                // Files come after all folders, each group in sorted path order.
                if (f.isFile()) {
                    entries.add(f);
                    adapter.add(f.getName());
                }
            }
        }
        listView.clearChoices();
        // Ticks again the files chosen earlier, for example after leaving a folder and coming back
        // to it.
        for (int i = 0; i < entries.size(); i++) {
            for (FileItem item : selected) {
                if (entries.get(i) != null && item.path.equals(entries.get(i).getPath())) {
                    listView.setItemChecked(i, true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
