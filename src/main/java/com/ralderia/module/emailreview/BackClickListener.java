package com.ralderia.module.emailreview;

import android.view.View;

/**
 * The title bar's back arrow: closes the trackers screen.
 */
class BackClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment fragment;

    BackClickListener(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
