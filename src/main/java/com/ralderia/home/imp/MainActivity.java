/*
 * Home activity that forwards its lifecycle, key, configuration, result and user-interaction
 * events to the home module's two entry dispatchers, and runs the services timer and usage
 * statistics alongside. handleCreate sets the layout before calling the lifecycle entry's
 * onCreate, because the home views are looked up by ID in that layout. Start and end times are
 * recorded as local-time strings, with a statistics session started in onStart and ended in
 * handleDestroy.
 */
package com.ralderia.home.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.plat.FxFragmentActivity;
import com.ralderia.crypto.CryptoContext;
import com.ralderia.module.splash.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends FxFragmentActivity {
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        AppInstance.getInstance().getHomeModule().getEntryItem().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void handleCreate(Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout uses it.
        this.setTheme(R.style.Theme_Main_White);

        setContentView(R.layout._30500_hf_activity_main);

        // This builds the home views and chooses the first page, so it must come after
        // setContentView.
        AppInstance.getInstance().getHomeModule().getEntry().onCreate(this, savedInstanceState);

        SplashScreen splash = new SplashScreen(this);
        splash.showSplashIfFirstOpen();
        AppInstance.getInstance().getStatisticTracker().setRunning(true);
        // Pattern is four-digit year, month and day, then 24-hour time to the second, in the
        // default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        AppInstance.getInstance().getStatisticTracker().setStartTime(str);
    }

    @Override
    protected void handleResume() {
        super.handleResume();
        // The timer restarts on each resume and is reset on every user interaction below.
        AppInstance.getInstance().getServicesManager().startTimer(this);
    }

    @Override
    protected void handleDestroy() {
        // The lifecycle entry's onResume runs here on destroy; it resumes the pages and clears the
        // home module's stored activity.
        AppInstance.getInstance().getHomeModule().getEntry().onResume(this);

        // The timer is stopped before the base destroy handling runs.
        AppInstance.getInstance().getServicesManager().stopTimer(this);
        super.handleDestroy();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        AppInstance.getInstance().getStatisticTracker().setEndTime(str);
        AppInstance.getInstance().getStatisticTracker().endSession(this);
        AppInstance.getInstance().getStatisticTracker().setRunning(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppInstance.getInstance().getHomeModule().getEntryItem().onConfigurationChanged2(this, newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes in this order: drawer, listeners, pages, then the hub. A true result skips the
        // base handling, so the activity is not finished.
        if (AppInstance.getInstance().getHomeModule().getEntryItem().onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The listener chain runs for its side effects; either answer leads to the same super
        // call.
        if (AppInstance.getInstance().getHomeModule().getEntryItem().onBeforeClose(this)) {
            return super.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppInstance.getInstance().getHomeModule().getEntry().onStart(this);
        // The crypto context is set up on every start, after the lifecycle entry's onStart.
        CryptoContext.init(this);
        AppInstance.getInstance().getStatisticTracker().startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop forwards onPause to the lifecycle listeners.
        AppInstance.getInstance().getHomeModule().getEntry().onPause(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key press resets the inactivity timer and is reported to the event
        // listeners as onActivityResumed.
        AppInstance.getInstance().getServicesManager().resetTimer(this);
        AppInstance.getInstance().getHomeModule().getEntryItem().onActivityResumed(this);
    }
}
