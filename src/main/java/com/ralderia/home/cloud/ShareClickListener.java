/*
 * Opens a chooser with the mail and clipboard share options for the first item selected in the
 * file browser, and leaves the choice to ShareBarOptionListener.
 */
package com.ralderia.home.cloud;

import android.app.AlertDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class ShareClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    ShareClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onClick(View v)
    {
        List<FileItem> fileList = host.fileBrowser.getSelectedItems();
        // Only the first selected item is shared. With no selection, get(0) throws
        // IndexOutOfBoundsException, and an item that is not a CloudFileItem fails the cast.
        final CloudFileItem fileItem = (CloudFileItem)fileList.get(0);

        AlertDialog.Builder shareDialog = new AlertDialog.Builder(AppInstance.getInstance().getHomeModule().getActivity());
        String[] shareoptions;
        shareoptions = new String[]{AppInstance.getInstance().getContext().getString(R.string.cloud_share_mail),//0
                AppInstance.getInstance().getContext().getString(R.string.cloud_share_clip),//1
            };

        shareDialog.setItems(shareoptions, new ShareBarOptionListener(this, fileItem));
        AlertDialog dialog = shareDialog.create();
        // Touching outside the chooser dismisses it without starting a share.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
