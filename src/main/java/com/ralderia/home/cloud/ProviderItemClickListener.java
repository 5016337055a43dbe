/*
 * Shows the login view of the clicked provider from serverList inside the host's file browser
 * container. The outcome goes to a ServerListCallback, which reaches the host through this
 * listener.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

class ProviderItemClickListener implements AdapterView.OnItemClickListener
{
    final CloudHomeModule host;

    ProviderItemClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
        View view,
        int position,
        long id)
    {
        host.serverList.get(position).showLoginView(host.fileBrowserContainer, new ServerListCallback(this));
    }
}
