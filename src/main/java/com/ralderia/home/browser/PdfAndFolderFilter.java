/*
 * Accepts visible, readable folders and .pdf or .ppdf files, ignoring case. FileBrowserModel uses
 * it to count each listed folder's children.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class PdfAndFolderFilter implements FileFilter
{
    final FileBrowserModel owner;

    PdfAndFolderFilter(FileBrowserModel owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file)
    {
        // This applies the same rule as DialogPdfFileFilter, written as a single expression.
        return !file.isHidden()
                && file.canRead()
                && (file.isDirectory() || (file.isFile() && (file.getName().toLowerCase().endsWith(".pdf") || file.getName().toLowerCase().endsWith(".ppdf"))));
    }
}
