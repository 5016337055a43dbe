/*
 * Moves the dialog's browser up one level on click. A root path goes to the top level by setting a
 * null path; any other path goes to the text before its last separator.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.ralderia.app.AppInstance;

import java.io.File;

class ParentDirClickListener implements View.OnClickListener
{
    final FileBrowserDialog dialog;

    ParentDirClickListener(FileBrowserDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        String currentPath = dialog.browserView.getPath();
        // A null or empty path is already the top level, so the click does nothing.
        if (currentPath == null || currentPath.length() == 0)
        {
            return;
        }

        AppInstance app = AppInstance.getInstance();
        // Roots are checked first, because cutting a root path at its separator would step above
        // the accounts.
        if (app.getAccountManager().getRootPaths().contains(currentPath))
        {
            dialog.browserView.setPath(null);
        }
        else
        {
            // For example, "/storage/docs/a" becomes "/storage/docs". A path without any separator
            // returns to the top level.
            int slash = currentPath.lastIndexOf(File.separator);
            if (slash != -1)
            {
                String parent = currentPath.substring(0, slash);
                dialog.browserView.setPath(parent);
            }
            else
            {
                dialog.browserView.setPath(null);
            }
        }
    }
}
