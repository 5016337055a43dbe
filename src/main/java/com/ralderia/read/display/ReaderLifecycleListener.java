package com.ralderia.read.display;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ties the brightness module to the activity lifecycle. The page listener is attached in onStart
 * and removed again in onStop; the bar listeners are dropped in onDestroy.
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
    public void onStop(Activity activity) {
        host.appInstance.getEventManager().removeListener(host.pageListener);
    }

    @Override
    public void onDestroy(Activity activity) {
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
