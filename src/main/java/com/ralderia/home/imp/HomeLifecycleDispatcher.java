/*
 * Receives the activity's lifecycle callbacks for the home module and forwards them to the owner's
 * registered lifecycle listeners. onCreate does the setup: it stores the activity and application
 * context on the owner, builds the view controller, creates the home pages on first use,
 * initializes every page, picks the starting page and sets the drawer listener, and only then
 * notifies the listeners. onResume also resumes each page after the listeners. The owner's lists
 * are iterated directly, so they must not change during a callback.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.home.HomeModule;
import com.ralderia.home.browser.LocalFilesTab;
import com.ralderia.home.cloud.CloudHomeModule;
import com.ralderia.home.dialog.SettingPage;
import com.ralderia.home.help.HelpPanel;
import com.ralderia.home.recent.RecentTab;
import com.ralderia.home.wifi.WifiHomeModule;

import java.util.Iterator;

class HomeLifecycleDispatcher implements ActivityLifecycleListener {
    final HomeModuleImpl owner;

    HomeLifecycleDispatcher(HomeModuleImpl owner) {
        this.owner = owner;

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Set before the view controller is built, because that controller's constructor finds
        // fragments and views through the home module's getActivity().
        owner.activity = (FragmentActivity) activity;
        owner.appContext = owner.activity.getApplicationContext();

        // A new controller is made on each onCreate, so a recreated activity gets views bound to
        // its own layout.
        owner.homeView = new HomeViewController(owner.appContext);
        // The home pages are created and registered once per process, in drawer order; each
        // page's loadModule registers it with the owner, so a recreated activity finds them there.
        if (owner.pages.isEmpty()) {
            // Navigation bar top: Documents, Recent, Cloud, Wi-Fi; bottom: Help, then Settings.
            LocalFilesTab localFilesTab = new LocalFilesTab();
            // Each page is added as a plugin before its loadModule runs.
            AppInstance.getInstance().addPlugin(localFilesTab);
            localFilesTab.loadModule();

            RecentTab recentTab = new RecentTab();
            AppInstance.getInstance().addPlugin(recentTab);
            recentTab.loadModule();

            CloudHomeModule cloudModule = new CloudHomeModule();
            AppInstance.getInstance().addPlugin(cloudModule);
            cloudModule.loadModule();

            WifiHomeModule wifiModule = new WifiHomeModule();
            AppInstance.getInstance().addPlugin(wifiModule);
            wifiModule.loadModule();

            HelpPanel helpPanel = new HelpPanel();
            AppInstance.getInstance().addPlugin(helpPanel);
            helpPanel.loadModule();

            SettingPage settingPage = new SettingPage();
            AppInstance.getInstance().addPlugin(settingPage);
            settingPage.loadModule();
        }
        Iterator<HomeModule> itorHM = owner.pages.iterator();
        while (itorHM.hasNext()) {
            HomeModule item = itorHM.next();
            // Every page is initialized on each onCreate, including for a recreated activity, not
            // only when the pages were first built.
            item.initialize(owner.appContext);
        }

        // Shows HM_RECENT when there are recent files, otherwise HM_LOCAL. This must come after
        // the controller is created, since showModule adds views through homeView.
        owner.refreshRecentTab();

        // The owner itself is passed as the drawer listener.
        owner.homeView.setHomeView(owner);

        Iterator<ActivityLifecycleListener> itor = owner.lifecycleListeners.iterator();
        while (itor.hasNext()) {
            ActivityLifecycleListener item = itor.next();
            item.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Iterator<ActivityLifecycleListener> itor = owner.lifecycleListeners.iterator();
        while (itor.hasNext()) {
            ActivityLifecycleListener item = itor.next();
            item.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Iterator<ActivityLifecycleListener> itor = owner.lifecycleListeners.iterator();
        while (itor.hasNext()) {
            ActivityLifecycleListener item = itor.next();
            item.onResume(activity);
        }

        Iterator<HomeModule> itorHM = owner.pages.iterator();
        while (itorHM.hasNext()) {
            HomeModule item = itorHM.next();
            item.onResume(owner.appContext);
        }
        // Clears the stored activity after each resume, so the owner's getActivity() returns null
        // from here until the next onCreate.
        owner.activity = null;
    }

    @Override
    public void onPause(Activity activity) {
        Iterator<ActivityLifecycleListener> itor = owner.lifecycleListeners.iterator();
        while (itor.hasNext()) {
            ActivityLifecycleListener item = itor.next();
            item.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Iterator<ActivityLifecycleListener> itor = owner.lifecycleListeners.iterator();
        while (itor.hasNext()) {
            ActivityLifecycleListener item = itor.next();
            item.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Iterator<ActivityLifecycleListener> itor = owner.lifecycleListeners.iterator();
        while (itor.hasNext()) {
            ActivityLifecycleListener item = itor.next();
            item.onDestroy(activity);
        }
    }
}
