/*
 * Passes activity events from DocumentController to its activity listeners in registration order,
 * then to the app's listener hub. Result, configuration and pause events reach every listener and
 * then the hub. Key and before-close events can stop early: the first listener that consumes a key
 * or refuses the close decides the result, and the hub is not asked. Resume events go only to the
 * hub.
 */
package com.ralderia.read;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

import java.util.Iterator;

class ReaderDispatcher implements ActivityListener {
    final DocumentController controller;

    ReaderDispatcher(final DocumentController documentController) {
        controller = documentController;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = controller.activityListeners.iterator();

        while (iterator.hasNext()) {
            ActivityListener stateListener = (ActivityListener) iterator.next();
            stateListener.onActivityResult(activity, requestCode, resultCode, data);
        }

        AppInstance.getInstance().getListenerHub().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration config) {
        Iterator iterator = controller.activityListeners.iterator();

        while (iterator.hasNext()) {
            ActivityListener stateListener = (ActivityListener) iterator.next();
            stateListener.onConfigurationChanged2(activity, config);
        }

        AppInstance.getInstance().getListenerHub().onConfigurationChanged2(activity, config);
    }

    /**
     * Example: listener A returns true and B returns false → the result is false, and neither
     * later listeners nor the hub run. If all return true, the hub's answer is returned.
     */
    @Override
    public boolean onBeforeClose(Activity activity) {
        Iterator iterator = controller.activityListeners.iterator();

        while (iterator.hasNext()) {
            ActivityListener stateListener = (ActivityListener) iterator.next();

            if (!stateListener.onBeforeClose(activity)) {
                return false;
            }
        }

        return AppInstance.getInstance().getListenerHub().onBeforeClose(activity);
    }

    /**
     * Returns true at the first listener that handles the key; the hub is consulted only when no
     * listener does.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Iterator iterator = controller.activityListeners.iterator();

        while (iterator.hasNext()) {
            ActivityListener stateListener = (ActivityListener) iterator.next();

            if (stateListener.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }

        return AppInstance.getInstance().getListenerHub().onKeyDown(activity, keyCode, event);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppInstance.getInstance().getListenerHub().onActivityResumed(activity);
    }

    /**
     * Also fired by DocumentController.dispatchResume when the locale language changes.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Iterator iterator = controller.activityListeners.iterator();

        while (iterator.hasNext()) {
            ActivityListener stateListener = (ActivityListener) iterator.next();
            stateListener.onActivityPaused(activity);
        }

        AppInstance.getInstance().getListenerHub().onActivityPaused(activity);
    }
}
