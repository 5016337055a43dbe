/*
 * Sorts files by last-modified time in ascending order.
 */
package com.ralderia.view.filebrowser.adapter;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files oldest first by last-modified time.
 */
class FileTimeComparator implements Comparator<File> {
    final ThumbnailCache cache;

    FileTimeComparator(ThumbnailCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(File a, File b) {
        // Long.compare avoids the int overflow that subtracting two millisecond times could give.
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
