/*
 * Handles the cloud popup menu: it dismisses the menu, then runs the action whose fixed item id
 * matches, which is upload, refresh, task list, create folder or search. An id that matches none
 * of them only closes the menu.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
    final CloudHomeModule host;

    MenuItemClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
        View view,
        int position,
        long id)
    {
        host.popupMenu.dismiss();
        if (id == 2131492967L)
        {
           host.uploadFile();
        }
        else if (id == 2131492966L)
        {
            host.refreshFiles();
        }
        else if (id == 2131493039L)
        {
            host.showTaskList();
            // Sets the host's needsRefresh flag after the task list is shown.
            host.needsRefresh = true;
        }
        else if (id == 2131493043L)
        {
            // Uses the same cancelRequested guard as ListLoadClickListener, so the dialog does not
            // open a second time while the flag is set.
            if (!host.cancelRequested)
            {
                host.createFolderDialog().show();
                host.cancelRequested = true;
            }
        }
        else if (id == 2131493053L)
        {
            SearchCallback searchCallback = new SearchCallback();
            searchCallback.setItems(host.cloudItems);
            searchCallback.show();
        }
    }
}
