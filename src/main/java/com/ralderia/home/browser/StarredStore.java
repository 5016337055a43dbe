/*
 * Keeps two case-insensitive lists of paths, files and folders, each mirrored in a table through
 * the app preferences. Files use "StarredTable" with column filepath, and folders use
 * "zaltero_file_pdf_dir" with column folderpath. The constructor opens the preferences if needed,
 * registers a listener with the file manager, creates both tables and loads both lists, so the
 * tables exist before the first query. Each add, remove and rename changes the in-memory list and
 * the matching table row together, while lookups only scan memory. The getters return the live
 * lists, so callers that sort or edit them change this store's data.
 */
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

class StarredStore {
    /**
     * Set once in the static initializer from getStarredTableName.
     */
    private static final String starredTableName;
    /**
     * A Vector locks each single call, but the scan-then-change loops below hold no lock across
     * steps.
     */
    private final List<String> starredFiles;
    private final List<String> starredFolders;
    private ChangeListener listener;
    
    static {
    	starredTableName = getStarredTableName();
    }

    StarredStore() {
        this.starredFiles = new Vector<String>();
        this.starredFolders = new Vector<String>();
        this.listener = new DialogListenerAdapter(this);
        // Every method below goes through the preferences, so they are opened first when not
        // already open.
        if(!AppInstance.getInstance().getPreferences().isOpened())
        	AppInstance.getInstance().getPreferences().open();
        AppInstance.getInstance().getFileManager().addListener(this.listener);
        // Tables are created before loading so the queries below have tables to read.
        this.createFileTable();
        this.createFolderTable();
        this.loadFiles();
        this.loadFolders();
    }

    /**
     * When a row repeats a path already in the list, ignoring case, removeFolder drops the earlier
     * copy and the repeat is not added. For example, rows "/a", "/A", "/a" leave the list holding
     * "/a" once, added by the third row.
     */
    private void loadFolders() {
        final Cursor cursor = AppInstance.getInstance().getPreferences().query("zaltero_file_pdf_dir", null, null, null, null, null, null);
        if (cursor != null) {
            // An empty cursor skips the loop, but the cursor is still closed.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final String folderPath = cursor.getString(cursor.getColumnIndex("folderpath"));
                    boolean duplicate = false;
                    for (int i = this.starredFolders.size() - 1; i >= 0; --i) {
                        if (this.starredFolders.get(i).equalsIgnoreCase(folderPath)) {
                            // a duplicate row drops the stored entry
                            this.removeFolder(folderPath);
                            duplicate = true;
                            break;
                        }
                    }
                    if (!duplicate) {
                        this.starredFolders.add(folderPath);
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Applies the same duplicate rule as loadFolders to the file table. For example, rows "/x.pdf"
     * and "/X.PDF" leave neither in memory.
     */
    private void loadFiles() {
        final Cursor cursor = AppInstance.getInstance().getPreferences().query(StarredStore.starredTableName, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
                    boolean duplicate = false;
                    for (int i = this.starredFiles.size() - 1; i >= 0; --i) {
                        if (this.starredFiles.get(i).equalsIgnoreCase(filePath)) {
                            // a duplicate row drops the stored entry
                            this.removeFile(filePath);
                            duplicate = true;
                            break;
                        }
                    }
                    if (!duplicate) {
                        this.starredFiles.add(filePath);
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Defines the file table with a single VARCHAR column, filepath.
     */
    private void createFileTable() {
        final ArrayList<ColumnDef> alLayout = new ArrayList<ColumnDef>();
        alLayout.add(new ColumnDef("filepath", "VARCHAR"));
        AppInstance.getInstance().getPreferences().createTable(StarredStore.starredTableName, alLayout);
    }

    /**
     * Defines the folder table with a single VARCHAR column, folderpath.
     */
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
     * Returns the live list. FolderScanTask sorts it in place and removes entries from it while
     * indexing it.
     */
    public List<String> getStarredFolders() {
        return this.starredFolders;
    }

    /**
     * Adding "/A" while "/a" is stored does nothing. A new path is inserted into the table, then
     * appended to memory.
     */
    public void addFolder(final String path) {
        final Iterator<String> iterator = this.starredFolders.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(path)) {
                found = true;
                break;
            }
        }
        if (!found) {
            final ContentValues cvArgs = new ContentValues();
            cvArgs.put("folderpath", path);
            AppInstance.getInstance().getPreferences().insert("zaltero_file_pdf_dir", cvArgs);
            this.starredFolders.add(path);
        }
    }

    /**
     * With isFolder false, the one file matching oldPath is renamed to newPath. With isFolder
     * true, every file inside folder oldPath (ignoring case) has that prefix replaced, e.g. oldPath
     * "/a/old", newPath "/a/new": "/a/old/x.pdf" becomes "/a/new/x.pdf"; "/a/old2/y.pdf" stays.
     */
    public void renamePath(final String newPath, final String oldPath, final boolean isFolder) {
        // The file branch renames only the first case-insensitive match. The update selects the
        // row by the stored spelling, not by oldPath.
        if (!isFolder) {
            final Iterator<String> iterator = this.starredFiles.iterator();
            while (iterator.hasNext()) {
                final String stored = iterator.next();
                if (stored.equalsIgnoreCase(oldPath)) {
                    // The loop breaks right after changing the list, so the iterator is never used
                    // on the modified Vector.
                    this.starredFiles.remove(stored);
                    // The renamed path is appended at the end, so list order changes.
                    this.starredFiles.add(newPath);
                    final ContentValues cvArgs = new ContentValues();
                    cvArgs.put("filepath", newPath);
                    AppInstance.getInstance().getPreferences().update(StarredStore.starredTableName, cvArgs, "filepath", new String[]{stored});
                    break;
                }
            }
        } else {
            // Walks backwards because each renamed path is removed and appended at the end.
            // Entries below i keep their index, so none is visited twice.
            int i = this.starredFiles.size() - 1;
            while (i >= 0) {
                final String storedPath = this.starredFiles.get(i);
                // The length test runs before charAt, so charAt is only reached when storedPath is
                // longer than oldPath. An oldPath ending in "/" accepts any longer path under it;
                // for example, "/a/" matches "/a/x.pdf".
                if (storedPath.toLowerCase().startsWith(oldPath.toLowerCase()) && (storedPath.length() == oldPath.length() || oldPath.endsWith("/") || storedPath.charAt(oldPath.length()) == '/')) {
                    // Cuts by the length of oldPath, so the stored prefix is replaced whatever its
                    // case.
                    final String renamedPath = newPath + storedPath.substring(oldPath.length());
                    this.starredFiles.remove(storedPath);
                    this.starredFiles.add(renamedPath);
                    final ContentValues cvArgs2 = new ContentValues();
                    cvArgs2.put("filepath", renamedPath);
                    // The row is selected by its old stored path and set to the renamed path.
                    AppInstance.getInstance().getPreferences().update(StarredStore.starredTableName, cvArgs2, "filepath", new String[]{storedPath});
                }
                --i;
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getStarredFiles() {
        return this.starredFiles;
    }

    /**
     * Case-insensitive linear scan of memory only; the table is not read.
     */
    public boolean isFolderStarred(final String path) {
        final Iterator<String> iterator = this.starredFolders.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(path)) {
                found = true;
                return found;
            }
        }
        return found;
    }

    /**
     * Returns false when no stored folder matches path ignoring case; nothing is deleted then.
     */
    public boolean removeFolder(final String path) {
        // The method returns right after removing, so the for-each iterator never advances over
        // the changed list. The delete uses the stored spelling so it matches the row as it was
        // saved.
        for (final String stored : this.starredFolders) {
            if (stored.equalsIgnoreCase(path)) {
                AppInstance.getInstance().getPreferences().delete("zaltero_file_pdf_dir", "folderpath", new String[]{stored});
                return this.starredFolders.remove(stored);
            }
        }
        return false;
    }

    /**
     * Same case-insensitive duplicate rule as addFolder, applied to files and the file table.
     */
    public void addFile(final String path) {
        final Iterator<String> iterator = this.starredFiles.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(path)) {
                found = true;
                break;
            }
        }
        if (!found) {
            final ContentValues cvArgs = new ContentValues();
            cvArgs.put("filepath", path);
            AppInstance.getInstance().getPreferences().insert(StarredStore.starredTableName, cvArgs);
            this.starredFiles.add(path);
        }
    }

    /**
     * Returns whether the Vector dropped the entry. loadFiles also calls it to remove a duplicate
     * row.
     */
    public boolean removeFile(final String path) {
        for (final String stored : this.starredFiles) {
            if (stored.equalsIgnoreCase(path)) {
                AppInstance.getInstance().getPreferences().delete(StarredStore.starredTableName, "filepath", new String[]{stored});
                return this.starredFiles.remove(stored);
            }
        }
        return false;
    }

    /**
     * Same case-insensitive memory scan as isFolderStarred, over files.
     */
    public boolean isFileStarred(final String path) {
        final Iterator<String> iterator = this.starredFiles.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(path)) {
                found = true;
                return found;
            }
        }
        return found;
    }
}
