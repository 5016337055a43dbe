package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.Comparator;

/**
 * Orders FileItems by type first and by the mode's key only within one type. When types differ,
 * the higher type value sorts first in every mode, so a type 16 entry comes before a type 1 entry.
 */
public class FileSortComparator implements Comparator {
    // 1: name descending, 2/3: fileSize ascending/descending,
    // 4/5: modifiedTime ascending/descending, otherwise name ascending.
    private int sortMode = 0;

    /**
     * Compare two FileItem object.
     * @param myobj1 The first FileItem instance to be compared.
     * @param myobj2 The second FileItem instance to be compared.
     * @return Result of comparison.
     */
    public int compareItems(FileItem myobj1, FileItem myobj2) {
        int diff = 1;
        switch (sortMode) {
            case 1:
                // Negating the case-insensitive name comparison gives descending names within one
                // type.
                diff = (myobj1.type == myobj2.type) ? ((myobj1.displayName.compareToIgnoreCase(myobj2.displayName)) * (-1)) : myobj2.type - myobj1.type;
                break;

            case 2:
                if (myobj1.type != myobj2.type) {
                    diff = myobj2.type - myobj1.type;
                } else {
                    long diff1 = myobj1.fileSize - myobj2.fileSize;
                    // Collapses the long difference to -1, 0 or 1 rather than casting it, so sizes
                    // further apart than the int range still compare correctly.
                    diff = (diff1 <= 0 ? (diff1 < 0 ? -1 : 0) : 1);
                }
                break;

            case 3:
                if (myobj1.type != myobj2.type) {
                    diff = myobj2.type - myobj1.type;
                } else {
                    // Operands are swapped relative to mode 2, which gives descending size.
                    long diff1 = myobj2.fileSize - myobj1.fileSize;
                    diff = (diff1 <= 0 ? (diff1 < 0 ? -1 : 0) : 1);
                }
                break;

            case 4:
                diff = (myobj1.type == myobj2.type) ? Long.signum(myobj1.modifiedTime - myobj2.modifiedTime) : myobj2.type - myobj1.type;
                break;

            case 5:
                diff = (myobj1.type == myobj2.type) ? Long.signum(myobj2.modifiedTime - myobj1.modifiedTime) : myobj2.type - myobj1.type;
                break;

            default:
                diff = (myobj1.type == myobj2.type) ? (myobj1.displayName.compareToIgnoreCase(myobj2.displayName)) : myobj2.type - myobj1.type;
                break;
        }

        return diff;
    }

    /**
     * Set sort type.
     * @param type The type of sort.
     */
    public void setSortType(int type) {
        // Any value other than 1 to 5 falls back to ascending names.
        sortMode = type;
    }

    /**
     * Compare two object instance which is FileItem.
     * @param obj1 The first instance to be compared.
     * @param obj2 The second instance to be compared.
     * @return Result of comparison.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        // Every element must be a FileItem; anything else throws ClassCastException here.
        FileItem myobj1 = (FileItem)obj1;
        FileItem myobj2 = (FileItem)obj2;

        return compareItems(myobj1, myobj2);
    }
}
