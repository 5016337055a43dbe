/*
 * Shows the create-folder dialog on click unless cancelRequested is already set, then sets the
 * flag so later clicks are ignored while it stays set.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ListLoadClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    ListLoadClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (!host.cancelRequested)
        {
            host.createFolderDialog().show();
            host.cancelRequested = true;
        }
    }
}
