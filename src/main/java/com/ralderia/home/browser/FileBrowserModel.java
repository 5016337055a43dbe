/*
 * Feeds the file browser view through the dialog's shared items list, which onPathChanged clears
 * and refills in place for each new path. An empty path fills it from the account manager's root
 * paths. Any other path fills it from a filtered, sorted listing of that directory. Each path
 * change also turns the copy (32) or move (64) button on or off, according to the config's mode
 * and the path. Clicking any item that is not a plain file sets the browser view's path to that
 * item.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.BrowserCallback;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileBrowserModel implements BrowserCallback
{
    final FileBrowserDialog dialog;

    FileBrowserModel(FileBrowserDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public List<FileItem> getItems()
    {
        // Returns the dialog's own list rather than a copy, so the view sees every in-place
        // rebuild.
        return dialog.items;
    }

    @Override
    public void onSelectionChanged(boolean allSelected, int selectedCount, int totalCount)
    {
    }

    @Override
    public void onItemClick(View view, FileItem item)
    {
        // 1048577 marks a plain file; anything else can be opened as a directory
        if (item.type != 1048577)
        {
            dialog.browserView.setPath(item.path);
        }
    }

    @Override
    public void onPathChanged(String path)
    {
        if (ClickGuard.isEmpty(path))
        {
            // No path: list the root locations
            dialog.pathView.setPathShown(false);

            // The top level offers no folder to target, so only the button matching the active
            // mode is disabled.
            if (dialog.config.getMode() == R.string.fx_string_copy)
            {
                dialog.setButtonEnabled(false, 32L);
            }
            else if (dialog.config.getMode() == R.string.fm_move)
            {
                dialog.setButtonEnabled(false, 64L);
            }

            // Clearing before refilling keeps the previous folder's entries out of the root
            // listing.
            dialog.items.clear();
            AppInstance app = AppInstance.getInstance();
            // Each root becomes a type 0 item. Type 0 is not 1048577, so clicking a root opens it
            // through onItemClick.
            for (String accountPath : app.getAccountManager().getRootPaths())
            {
                File accountFile = new File(accountPath);
                FileItem item = new FileItem();
                item.mimeType = path;
                item.path = accountFile.getPath();
                item.displayName = accountFile.getName();
                item.dateText = ClickGuard.formatDate(accountFile.lastModified());
                item.fileSize = accountFile.lastModified();
                item.type = 0;
                dialog.items.add(item);
            }
        }
        else
        {
            dialog.pathView.setPathShown(true);

            // Inside a folder the mode's button is enabled here, and the move check below may
            // disable it again.
            if (dialog.config.getMode() == R.string.fx_string_copy)
            {
                dialog.setButtonEnabled(true, 32L);
            }
            else if (dialog.config.getMode() == R.string.fm_move)
            {
                dialog.setButtonEnabled(true, 64L);
            }

            // Moving into the folder the files already are in is not allowed
            if (path.equals(dialog.config.getCurrentPath())
                    && dialog.config.getMode() == R.string.fm_move)
            {
                dialog.setButtonEnabled(false, 64L);
            }

            dialog.items.clear();
            // A missing directory leaves the list empty. listFiles returns null on an I/O error,
            // and that also leaves it empty.
            File dirFile = new File(path);
            if (dirFile.exists())
            {
                // The dialog's fileFilter chooses the entries, so only readable folders and PDF
                // files reach the list.
                File[] entries = dirFile.listFiles(dialog.fileFilter);
                if (entries != null)
                {
                    for (File entry : entries)
                    {
                        FileItem item = new FileItem();
                        item.mimeType = dirFile.getPath();
                        item.path = entry.getPath();
                        item.displayName = entry.getName();
                        item.dateText = ClickGuard.formatDate(entry.lastModified());
                        item.fileSize = entry.lastModified();

                        if (entry.isDirectory())
                        {
                            // Folders get type 1048592 and a childCount of their visible PDF files
                            // and subfolders. For example, a folder holding a.pdf, b.txt and one
                            // subfolder gets 2.
                            item.type = 1048592;
                            File[] children = entry.listFiles(new PdfAndFolderFilter(this));
                            if (children != null)
                            {
                                item.childCount = children.length;
                            }
                            else
                            {
                                item.childCount = 0;
                            }
                            dialog.items.add(item);
                        }
                        else
                        {
                            // Files get type 1048577, which onItemClick ignores, plus a size text
                            // formatted from their length.
                            item.type = 1048577;
                            item.sizeText = FileUtil.formatSize(entry.length());
                            item.modifiedTime = entry.length();
                            dialog.items.add(item);
                        }
                    }

                    // Only directory listings are sorted by the view's comparator; the root
                    // listing stays in account-manager order.
                    Collections.sort(dialog.items, dialog.browserView.getItemComparator());
                }
            }
        }
    }
}
