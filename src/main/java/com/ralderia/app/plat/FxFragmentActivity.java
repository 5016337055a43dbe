package com.ralderia.app.plat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppInstance;

/**
 * Base of the app's activities: each lifecycle callback runs the matching handleXxx template
 * method, which subclasses override (calling super). Before the first handleCreate it hands the
 * application context to AppInstance, unless AppInstance already holds one.
 */
public abstract class FxFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppInstance.getInstance().getContext() == null) {
            AppInstance.getInstance().setContext(getApplicationContext());
        }
        handleCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handlePause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handleDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleCreate(Bundle savedInstanceState) {
    }

    protected void handleResume() {
    }

    protected void handlePause() {
    }

    protected void handleDestroy() {
    }

    /**
     * getIntent() keeps returning the intent that started the activity.
     */
    protected void handleNewIntent(Intent intent) {
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
