/*
 * On each click, shows a new SearchCallback over the host's cloudItems, the same action as the
 * search entry in MenuItemClickListener.
 */
package com.ralderia.home.cloud;

import android.view.View;

class DialogLaunchClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    DialogLaunchClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onClick(View v)
    {
        SearchCallback searchCallback = new SearchCallback();
        searchCallback.setItems(host.cloudItems);
        searchCallback.show();
    }
}
