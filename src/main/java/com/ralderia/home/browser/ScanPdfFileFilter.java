/*
 * File filter that accepts readable regular files that are not hidden and whose lowercased name
 * ends in .pdf or .ppdf. REPORT.PDF passes, and folders are always rejected.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class ScanPdfFileFilter
implements FileFilter {
    final FolderScanTask browser;

    ScanPdfFileFilter(FolderScanTask folderScanTask) {
        this.browser = folderScanTask;
    }

    @Override
    public boolean accept(File file) {
        boolean accepted = false;
        if (!file.isHidden() && file.canRead() && file.isFile()) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".pdf") || name.endsWith(".ppdf")) {
                accepted = true;
            }
            return accepted;
        }
        return false;
    }
}
