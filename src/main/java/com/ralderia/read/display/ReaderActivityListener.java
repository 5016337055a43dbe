/*
 * Lifecycle listener that ignores create and start and forwards each resume to its FlowCompletion
 * host's onResume. Callbacks it does not override are left to DefaultActivityLifecycleListener.
 */
package com.ralderia.read.display;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;

/**
 * The reader can set activity listener, it can handle the activity lifecycle.
 */
class ReaderActivityListener extends DefaultActivityLifecycleListener
{
    final FlowCompletion r;

    ReaderActivityListener(final FlowCompletion host)
    {
        r = host;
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
        r.onResume();
    }
}
