/*
 * Handles the hardware back key for the cloud home module by stepping back through its view modes.
 * Keys are handled only while the home module's current module is this host; otherwise they pass
 * through unconsumed. In the file list (mode 2) it either returns to mode 0 at the top level, or
 * builds an item for the parent folder and hands it to a ReauthTask behind a progress dialog. Mode
 * 1 returns to 0, mode 3 returns to 2, and any other mode leaves through the home module's goBack.
 */
package com.ralderia.home.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

class BackKeyListener implements ActivityListener
{
    final CloudHomeModule host;

    BackKeyListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration newConfig)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public boolean onBeforeClose(Activity activity)
    {
        return false;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
    {
        // Returning false leaves the event for any other listener.
        if (!AppInstance.getInstance().getHomeModule().getCurrentModule().equals(host) || keyCode != KeyEvent.KEYCODE_BACK)
        {
            return false;
        }

        if (host.viewMode == 2) // back from file list
        {
            // A folder whose parent is "/" is at the top level, so back leaves the file list
            // instead of loading a parent.
            if (host.currentFolder.parentPath.equals("/"))
            {
                host.setViewMode(0);
            }
            else // back to parent folder
            {
                CloudFileItem item = new CloudFileItem();

                // The new item describes the parent folder: its parentPath and path come from the
                // current folder's rootPath and remoteParent, and its own rootPath and
                // remoteParent are each found by cutting one more segment.
                item.parentPath = host.currentFolder.rootPath;
                item.path = host.currentFolder.remoteParent;

                item.rootPath = item.parentPath;
                if (!item.rootPath.equals("/"))
                {
                    // Paths are expected to end in "/". The first cut drops the trailing slash and
                    // one character, and the second keeps everything up to the previous slash:
                    // "/ab/cd/" becomes "/ab/c" and then "/ab/", while "/a/" becomes "/".
                    item.rootPath = item.rootPath.substring(0, item.rootPath.lastIndexOf("/") - 1);
                    item.rootPath = item.rootPath.substring(0, item.rootPath.lastIndexOf("/") + 1);
                }

                item.remoteParent = item.path;
                if (!item.remoteParent.equals("/"))
                {
                    item.remoteParent = item.remoteParent.substring(0, item.remoteParent.lastIndexOf("/") - 1);
                    item.remoteParent = item.remoteParent.substring(0, item.remoteParent.lastIndexOf("/") + 1);
                }

                host.popupProgressDialog(R.string.cloud_refresh);

                AppInstance.getInstance().getRenderer().execute(new ReauthTask(host, host.currentServer, item), false);
            }
        }
        else if (host.viewMode == 1) // back from add server
        {
            host.setViewMode(0);
        }
        else if (host.viewMode == 3)
        {
            host.setViewMode(2);
        }
        else
        {
            AppInstance.getInstance().getHomeModule().goBack();
        }

        // Every back key that gets this far is consumed, including the goBack case.
        return true;
    }
}
