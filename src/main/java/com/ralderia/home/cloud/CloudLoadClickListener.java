/*
 * Opens the download dialog for the items selected in the file browser, but only while the host's
 * cancelRequested flag is clear.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

class CloudLoadClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    CloudLoadClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (!host.cancelRequested)
        {
            List<CloudFileItem> list = new ArrayList<CloudFileItem>(0);
            for (FileItem item : host.fileBrowser.getSelectedItems())
            {
                // Every selected item must be a CloudFileItem, or the cast throws
                // ClassCastException.
                list.add((CloudFileItem) item);
            }
            host.popupDownloadDialog(list).show();
            // Once the flag is set, further clicks do nothing for as long as it stays set.
            host.cancelRequested = true;
        }
    }
}
