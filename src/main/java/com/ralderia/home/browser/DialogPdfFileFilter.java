/*
 * Decides which entries the file browser dialog lists. It keeps visible, readable folders and
 * visible, readable regular files named .pdf or .ppdf.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class DialogPdfFileFilter implements FileFilter
{
    final FileBrowserDialog dialog;

    DialogPdfFileFilter(FileBrowserDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File file)
    {
        // Hidden or unreadable entries are rejected, whether they are folders or files.
        boolean validAttributes = !file.isHidden() && file.canRead();

        if (file.isDirectory())
        {
            return validAttributes;
        }
        else
        {
            // Lower-casing first makes the extension check ignore case, so "Report.PDF" passes.
            String name = file.getName().toLowerCase();
            return validAttributes
                    && file.isFile()
                    && (name.endsWith(".pdf") || name.endsWith(".ppdf"));
        }
    }
}
