package com.ralderia.read.bookmark;

/**
 * Row actions of the bookmark list: open a row's rename/delete bar, rename, delete.
 */
interface BookmarkCallback
{
    void onSelect(int index);

    void onRename(int index);

    void onDelete(int index);
}
