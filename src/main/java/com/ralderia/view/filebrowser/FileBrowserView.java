/*
 * Gives a file-list view two names for several of its actions: each default method only forwards
 * to one abstract method, so an implementer writes the abstract ones and callers may use either
 * name. Two of the aliases return something other than their name suggests: getBasePath is the
 * current path, and getFileItems is the selected items.
 */
package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * A file list with selection (edit) mode, a current path and a sort comparator.
 */
public interface FileBrowserView {
    View getContentView();

    void setListener(ItemSelectionListener listener);

    default void setItemEventListener(ItemSelectionListener listener) {
        setListener(listener);
    }

    void navigateTo(String path);

    default void setPath(String path) {
        navigateTo(path);
    }

    /**
     * Makes the page thumbnail of path and reports to callback; requestInfo forwards here
     * unchanged.
     */
    void loadThumbnail(String path, ThumbnailCallback callback);

    default void requestInfo(String path, ThumbnailCallback callback) {
        loadThumbnail(path, callback);
    }

    void setEditMode(boolean editMode);

    default void setSelectMode(boolean editMode) {
        setEditMode(editMode);
    }

    void toggleSelectAll();

    /**
     * The add flag is passed through unchanged by both refresh and reload.
     */
    void refreshList(boolean add);

    default void refresh(boolean add) {
        refreshList(add);
    }

    default void reload(boolean add) {
        refreshList(add);
    }

    String getCurrentPath();

    default String getPath() {
        return getCurrentPath();
    }

    default String getBasePath() {
        return getCurrentPath();
    }

    List<FileItem> getSelectedItems();

    default List<FileItem> getFileItems() {
        return getSelectedItems();
    }

    void clearSelection();

    FileSortComparator getSortComparator();

    default FileSortComparator getItemComparator() {
        return getSortComparator();
    }
}
