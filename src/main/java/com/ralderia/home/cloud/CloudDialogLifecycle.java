/*
 * Dismisses the cloud home module's task dialog if it is still showing when the activity resumes.
 * Every other lifecycle callback is empty.
 */
package com.ralderia.home.cloud;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.ActivityLifecycleListener;

class CloudDialogLifecycle implements ActivityLifecycleListener
{
    final CloudHomeModule host;

    CloudDialogLifecycle(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onStart(Activity activity)
    {
    }

    @Override
    public void onResume(Activity activity)
    {
        // The null check covers the case where no task dialog was ever created.
        if (host.taskDialog != null && host.taskDialog.isShowing())
        {
            host.taskDialog.dismiss();
        }
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onStop(Activity activity)
    {
    }

    @Override
    public void onDestroy(Activity activity)
    {
    }
}
