package com.ralderia.home.browser;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.ChangeListener;
import com.ralderia.app.data.ColumnDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Keeps starred file and folder paths in memory and mirrors every change into two tables of the
 * preferences database. Paths are matched ignoring case everywhere.
 */
class StarredStore {
    private static final String starredTableName;
    private final List<String> starredFiles;
    private final List<String> starredFolders;
    private ChangeListener listener;
    
    static {
    	starredTableName = getStarredTableName();
    }

    /**
     * The order matters: the database is opened if needed, both tables are created, and only then
     * loaded, because the loads query tables that must already exist.
     */
    StarredStore() {
        this.starredFiles = new Vector<String>();
        this.starredFolders = new Vector<String>();
        this.listener = new DialogListenerAdapter(this);
        if(!AppInstance.getInstance().getPreferences().isOpened())
        	AppInstance.getInstance().getPreferences().open();
        AppInstance.getInstance().getFileManager().addListener(this.listener);
        this.createFileTable();
        this.createFolderTable();
        this.loadFiles();
        this.loadFolders();
    }

    /**
     * Reads every row of the folder table into starredFolders, comparing each path ignoring case
     * against paths already loaded. A null cursor leaves the list empty.
     */
    private void loadFolders() {
        final Cursor query = AppInstance.getInstance().getPreferences().query("zaltero_file_pdf_dir", null, null, null, null, null, null);
        if (query != null) {
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    final String string = query.getString(query.getColumnIndex("folderpath"));
                    boolean b = false;
                    for (int n = this.starredFolders.size() - 1; n >= 0; --n) {
                        if (this.starredFolders.get(n).equalsIgnoreCase(string)) {
                            // a duplicate row drops the stored entry
                            this.removeFolder(string);
                            b = true;
                            break;
                        }
                    }
                    if (!b) {
                        this.starredFolders.add(string);
                    }
                }
            }
            query.close();
        }
    }

    /**
     * Reads every row of the file table into starredFiles, comparing each path ignoring case
     * against paths already loaded. A null cursor leaves the list empty.
     */
    private void loadFiles() {
        final Cursor query = AppInstance.getInstance().getPreferences().query(StarredStore.starredTableName, null, null, null, null, null, null);
        if (query != null) {
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    final String string = query.getString(query.getColumnIndex("filepath"));
                    boolean b = false;
                    for (int n = this.starredFiles.size() - 1; n >= 0; --n) {
                        if (this.starredFiles.get(n).equalsIgnoreCase(string)) {
                            // a duplicate row drops the stored entry
                            this.removeFile(string);
                            b = true;
                            break;
                        }
                    }
                    if (!b) {
                        this.starredFiles.add(string);
                    }
                }
            }
            query.close();
        }
    }

    /**
     * Creates the single-column file table. This runs on every construction, before loadFiles.
     */
    private void createFileTable() {
        final ArrayList<ColumnDef> alLayout = new ArrayList<ColumnDef>();
        alLayout.add(new ColumnDef("filepath", "VARCHAR"));
        AppInstance.getInstance().getPreferences().createTable(StarredStore.starredTableName, alLayout);
    }

    private void createFolderTable() {
        final ArrayList<ColumnDef> alLayout = new ArrayList<ColumnDef>();
        ColumnDef def = new ColumnDef("folderpath", "VARCHAR");
        alLayout.add(def);
        AppInstance.getInstance().getPreferences().createTable("zaltero_file_pdf_dir", alLayout);
    }

    private static String getStarredTableName() {
        return "StarredTable";
    }

    /**
     * Returns the live list, not a copy. FolderScanTask sorts it in place and removes entries
     * through removeFolder.
     */
    public List<String> getStarredFolders() {
        return this.starredFolders;
    }

    /**
     * Adds a folder only if no stored path matches ignoring case. The database row is inserted
     * before the in-memory list changes.
     */
    public void addFolder(final String s) {
        final Iterator<String> iterator = this.starredFolders.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(s)) {
                b = true;
                break;
            }
        }
        if (!b) {
            final ContentValues cvArgs = new ContentValues();
            cvArgs.put("folderpath", s);
            AppInstance.getInstance().getPreferences().insert("zaltero_file_pdf_dir", cvArgs);
            this.starredFolders.add(s);
        }
    }

    /**
     * s is the new path and s2 the old one. With b false, the one file matching s2 is renamed.
     * With b true, every file inside folder s2 (ignoring case) has that prefix replaced, e.g. s2
     * "/a/old", s "/a/new": "/a/old/x.pdf" becomes "/a/new/x.pdf"; "/a/old2/y.pdf" stays.
     */
    public void renamePath(final String s, final String s2, final boolean b) {
        if (!b) {
            final Iterator<String> iterator = this.starredFiles.iterator();
            while (iterator.hasNext()) {
                final String stored = iterator.next();
                if (stored.equalsIgnoreCase(s2)) {
                    this.starredFiles.remove(stored);
                    this.starredFiles.add(s);
                    final ContentValues cvArgs = new ContentValues();
                    cvArgs.put("filepath", s);
                    AppInstance.getInstance().getPreferences().update(StarredStore.starredTableName, cvArgs, "filepath", new String[]{stored});
                    break;
                }
            }
        } else {
            // Walks backwards because each renamed path is removed and appended at the end.
            // Entries below n keep their index, so none is visited twice.
            int n = this.starredFiles.size() - 1;
            while (n >= 0) {
                final String s3 = this.starredFiles.get(n);
                if (s3.toLowerCase().startsWith(s2.toLowerCase()) && (s3.length() == s2.length() || s2.endsWith("/") || s3.charAt(s2.length()) == '/')) {
                    // Cuts by the length of s2, so the stored prefix is replaced whatever its
                    // case.
                    final String string = s + s3.substring(s2.length());
                    this.starredFiles.remove(s3);
                    this.starredFiles.add(string);
                    final ContentValues cvArgs2 = new ContentValues();
                    cvArgs2.put("filepath", string);
                    AppInstance.getInstance().getPreferences().update(StarredStore.starredTableName, cvArgs2, "filepath", new String[]{s3});
                }
                --n;
            }
        }
    }

    public List<String> getStarredFiles() {
        return this.starredFiles;
    }

    /**
     * Case-insensitive membership test; returns false for an empty list.
     */
    public boolean isFolderStarred(final String s) {
        final Iterator<String> iterator = this.starredFolders.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(s)) {
                b = true;
                return b;
            }
        }
        return b;
    }

    /**
     * Returns false when no stored folder matches s ignoring case; nothing is deleted then.
     */
    public boolean removeFolder(final String s) {
        for (final String anotherString : this.starredFolders) {
            if (anotherString.equalsIgnoreCase(s)) {
                AppInstance.getInstance().getPreferences().delete("zaltero_file_pdf_dir", "folderpath", new String[]{anotherString});
                return this.starredFolders.remove(anotherString);
            }
        }
        return false;
    }

    /**
     * Adds a file only if no stored path matches ignoring case. The row is inserted before the
     * list changes.
     */
    public void addFile(final String s) {
        final Iterator<String> iterator = this.starredFiles.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(s)) {
                b = true;
                break;
            }
        }
        if (!b) {
            final ContentValues cvArgs = new ContentValues();
            cvArgs.put("filepath", s);
            AppInstance.getInstance().getPreferences().insert(StarredStore.starredTableName, cvArgs);
            this.starredFiles.add(s);
        }
    }

    /**
     * Deletes by the stored spelling, so an argument in different case still removes the entry.
     * Returning inside the loop avoids modifying the list while iterating it.
     */
    public boolean removeFile(final String s) {
        for (final String anotherString : this.starredFiles) {
            if (anotherString.equalsIgnoreCase(s)) {
                AppInstance.getInstance().getPreferences().delete(StarredStore.starredTableName, "filepath", new String[]{anotherString});
                return this.starredFiles.remove(anotherString);
            }
        }
        return false;
    }

    public boolean isFileStarred(final String s) {
        final Iterator<String> iterator = this.starredFiles.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(s)) {
                b = true;
                return b;
            }
        }
        return b;
    }
}
