package com.ralderia.module.emailreview;

import android.view.View;

/**
 * A row's arrow: shows the review's details, as a tap on the row does outside edit mode.
 */
class GotoClickListener implements View.OnClickListener {
    final TrackerListAdapter adapter;
    final int position;

    GotoClickListener(TrackerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.openTrackerDetail(position);
    }
}
