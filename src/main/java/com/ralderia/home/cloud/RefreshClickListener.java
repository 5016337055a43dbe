/*
 * Calls the host's showServerMenu on click; it does no refreshing itself.
 */
package com.ralderia.home.cloud;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    RefreshClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    public void onClick(View v)
    {
        host.showServerMenu();
    }
}
