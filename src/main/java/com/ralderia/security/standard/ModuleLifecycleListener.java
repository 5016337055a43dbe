/*
 * Refreshes the owning module's password state each time an activity resumes, once loadModule has
 * created that state; every other lifecycle callback does nothing.
 */
package com.ralderia.security.standard;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.ActivityLifecycleListener;

class ModuleLifecycleListener implements ActivityLifecycleListener {
    final StandardSecurityModule owner;

    ModuleLifecycleListener(StandardSecurityModule module) {
        this.owner = module;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // The state stays null until loadModule runs, so a resume before that point is skipped.
        if (owner.state != null) {
            owner.state.refresh();
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
