/*
 * Sends activity events from the activity to the listeners registered on the owning
 * HomeModuleImpl, then to the app-wide listener hub. Broadcast events (result, configuration,
 * resume, pause) reach every listener in registration order. onBeforeClose and onKeyDown stop at
 * the first listener that vetoes or consumes the event, and the hub is asked only if none did. The
 * owner's ArrayList is iterated directly, so a listener that registers or unregisters during a
 * dispatch makes the iterator throw.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

import java.util.Iterator;

class HomeEventDispatcher implements ActivityListener {
    final HomeModuleImpl owner;

    HomeEventDispatcher(HomeModuleImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator<ActivityListener> itor = owner.eventListeners.iterator();
        while (itor.hasNext()) {
            ActivityListener item = itor.next();
            item.onActivityResult(activity, requestCode, resultCode, data);
        }
        AppInstance.getInstance().getListenerHub().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
        Iterator<ActivityListener> itor = owner.eventListeners.iterator();
        while (itor.hasNext()) {
            ActivityListener item = itor.next();
            item.onConfigurationChanged2(activity, newConfig);
        }
        AppInstance.getInstance().getListenerHub().onConfigurationChanged2(activity, newConfig);

    }

    @Override
    public boolean onBeforeClose(Activity activity) {
        Iterator<ActivityListener> itor = owner.eventListeners.iterator();
        while (itor.hasNext()) {
            ActivityListener item = itor.next();
            // The first listener that returns false cancels the close; later listeners and the hub
            // are not asked.
            if (item.onBeforeClose(activity) == false)
                return false;
        }
        return AppInstance.getInstance().getListenerHub().onBeforeClose(activity);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Back while the drawer is open (isShowing) closes it by showing the content again, and
        // listeners never see it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (owner.homeView.isShowing()) {
                owner.homeView.show();
                return true;
            }
        }

        Iterator<ActivityListener> itor = owner.eventListeners.iterator();
        while (itor.hasNext()) {
            ActivityListener item = itor.next();
            // The first listener to consume the key ends the dispatch. Returning true stops
            // MainActivity from running its default key handling.
            if (item.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed as soon as any page's canGoBack returns true, and the pages after
            // it are not asked.
            int size = owner.pages.size();
            for (int i = 0; i < size; i++) {
                if (owner.pages.get(i).canGoBack()) {
                    return true;
                }
            }
        }

        if (AppInstance.getInstance().getListenerHub().onKeyDown(activity, keyCode, event)) {
            return true;
        }

        // An unhandled key returns false, so MainActivity falls through to the base onKeyDown.
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Iterator<ActivityListener> itor = owner.eventListeners.iterator();
        while (itor.hasNext()) {
            ActivityListener item = itor.next();
            item.onActivityResumed(activity);
        }
        AppInstance.getInstance().getListenerHub().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Iterator<ActivityListener> itor = owner.eventListeners.iterator();
        while (itor.hasNext()) {
            ActivityListener item = itor.next();
            item.onActivityPaused(activity);
        }
        AppInstance.getInstance().getListenerHub().onActivityPaused(activity);
    }
}
