package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only visible, readable regular files whose name ends in .pdf or .ppdf, ignoring case.
 */
class PdfFileFilter2
implements FileFilter {
    final FolderScanTask browser;

    PdfFileFilter2(FolderScanTask folderScanTask) {
        this.browser = folderScanTask;
    }

    @Override
    public boolean accept(File file) {
        boolean bl = false;
        if (!file.isHidden() && file.canRead() && file.isFile()) {
            String string2 = file.getName().toLowerCase();
            if (string2.endsWith(".pdf") || string2.endsWith(".ppdf")) {
                bl = true;
            }
            return bl;
        }
        return false;
    }
}
