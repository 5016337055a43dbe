/*
 * File filter that accepts a file only when it is a directory that is readable and not hidden, so
 * plain files and hidden folders drop out.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class DirectoryFileFilter
implements FileFilter {
    final FolderScanTask browser;

    DirectoryFileFilter(FolderScanTask folderScanTask) {
        this.browser = folderScanTask;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead()) return false;
        if (!file.isDirectory()) return false;
        return true;
    }
}
