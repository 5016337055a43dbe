/*
 * Calls the host's refreshFiles on each click, the same action as the refresh entry in the popup
 * menu.
 */
package com.ralderia.home.cloud;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    SecondaryActionClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    public void onClick(View v)
    {
        host.refreshFiles();
    }
}
