/*
 * Home module host. It owns the three lists the dispatchers read (activity listeners, lifecycle
 * listeners and home pages), tracks the current page, and exposes one lifecycle dispatcher and one
 * event dispatcher for the activity to call. The activity, context and view controller fields are
 * filled in by the lifecycle dispatcher's onCreate, so most methods need that to have run first.
 * Pages are shown through showModule, which swaps the page's views into the content panel.
 */
package com.ralderia.home.imp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.home.HomeHost;
import com.ralderia.home.HomeLayoutHost;
import com.ralderia.home.HomeModule;
import com.ralderia.read.RD_ReadActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleImpl implements HomeHost, DrawerListener {

    /**
     * Package-private so the dispatchers can set and read it. It is null until onCreate and again
     * after each onResume.
     */
    FragmentActivity activity;
    Context appContext;

    HomeLayoutHost homeView;

    final List<ActivityListener> eventListeners = new ArrayList<ActivityListener>();
    final List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<ActivityLifecycleListener>();
    final List<HomeModule> pages = new ArrayList<HomeModule>();

    private HomeModule currentPage;
    private ActivityLifecycleListener lifecycleDispatcher = new HomeLifecycleDispatcher(this);
    private ActivityListener eventDispatcher = new HomeEventDispatcher(this);

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public boolean canHandleFile(ActivityListener listener) {
        // Adds the listener only if it is not already present, so a duplicate returns false.
        // Lifecycle listeners below have no such check and can be added twice.
        return eventListeners.contains(listener) ? false : eventListeners.add(listener);
    }

    @Override
    public boolean canHandleFolder(ActivityLifecycleListener listener) {
        return lifecycleListeners.add(listener);
    }

    @Override
    public boolean canShowModule(HomeModule page) {
        // Pages are kept in registration order, which is the order the dispatchers go through
        // them.
        return pages.add(page);
    }

    @Override
    public boolean isTabSelected(String filePath) {
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        // Opens the reader activity with the path in the "filePath" extra; the method always
        // returns true.
        intent.setClass(getActivity(), RD_ReadActivity.class);
        getActivity().startActivity(intent);
        return true;
    }

    @Override
    public HomeLayoutHost getHomeLayout() {
        return homeView;
    }

    @Override
    public boolean canDelete(ActivityListener listener) {
        return eventListeners.remove(listener);
    }

    @Override
    public boolean canCreate(ActivityLifecycleListener listener) {
        return lifecycleListeners.remove(listener);
    }

    @Override
    public void refreshHome() {
        if (pages.size() > 2) {
            for (int i = 0; i < pages.size(); i++) {
                // Every page titled HM_RECENT is shown in turn, so if there are duplicates the
                // last one ends up current.
                if (pages.get(i).getTitle().equals("HM_RECENT")) {
                    showModule(pages.get(i));
                }
            }
        }
    }

    @Override
    public HomeModule getCurrentModule() {
        return currentPage;
    }

    @Override
    public ActivityLifecycleListener getEntry() {
        return lifecycleDispatcher;
    }

    @Override
    public ActivityListener getEntryItem() {
        return eventDispatcher;
    }

    public void refreshRecentTab() {
        if (pages.size() > 2) {
            List<RecentItem> items = AppInstance.getInstance().getIoManager().getRecentFiles();
            // A null or empty recent list falls back to the HM_LOCAL page.
            if (items == null || items.size() <= 0) {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).getTitle().equals("HM_LOCAL")) {
                        showModule(pages.get(i));
                    }
                }
            } else {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).getTitle().equals("HM_RECENT")) {
                        showModule(pages.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void showModule(HomeModule page) {
        // The old page gets onHide before the new one gets onShow. Showing the current page again
        // calls both on the same page.
        HomeModule old = currentPage;
        currentPage = page;
        if (old != null)
            old.onHide();
        if (currentPage != null) {
            currentPage.onShow();
        }
        // removeView and addView on the view controller put the content view in the body slot and
        // the tab view in the top toolbar slot, each replacing what was there.
        homeView.removeView(page.createContentView(appContext));
        homeView.addView(page.createTabView(appContext));
    }
}
