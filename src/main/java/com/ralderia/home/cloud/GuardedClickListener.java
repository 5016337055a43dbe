/*
 * Starts the host's file upload on click, but skips the call whenever ClickGuard.isFastClick
 * returns true.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

class GuardedClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    GuardedClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    public void onClick(View v)
    {
        if (!ClickGuard.isFastClick())
        {
            host.uploadFile();
        }
    }
}
