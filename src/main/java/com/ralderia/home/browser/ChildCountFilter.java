/*
 * Accepts entries that are visible and readable and are either directories or files whose
 * lowercased name ends in .pdf or .ppdf. For example, "Report.PDF" and any readable folder pass,
 * while "notes.txt" and hidden files fail.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class ChildCountFilter implements FileFilter {
    final LocalFilesTab controller;

    ChildCountFilter(final LocalFilesTab controller) {
        this.controller = controller;
    }

    @Override
    public boolean accept(final File file) {
        return !file.isHidden() && file.canRead() && (file.isDirectory() || (file.isFile() && (file.getName().toLowerCase().endsWith(".pdf") || file.getName().toLowerCase().endsWith(".ppdf"))));
    }
}
