package com.ralderia.read.display;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ties the brightness module to the activity lifecycle. The page listener is attached in onStart
 * and removed again in onPause.
 */
class ReaderLifecycleListener extends com.ralderia.app.event.DefaultActivityLifecycleListener {
    final BrightnessModule host;

    ReaderLifecycleListener(BrightnessModule host) {
        this.host = host;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        host.loadBrightnessState();
    }

    @Override
    public void onPause(Activity activity) {
        host.appInstance.getEventManager().removeListener(host.pageListener);
    }

    @Override
    public void onResume(Activity activity) {
        host.unregisterListeners();
    }

    @Override
    public void onStart(Activity activity) {
        // The property bar is filled and brightness applied before the listeners are registered.
        host.fillPropertyBar();
        host.applyBrightness();
        host.registerListeners();
        host.appInstance.getEventManager().addListener(host.pageListener);
    }
}
