/*
 * Deletes the fragment's checked rows and then redraws the list so the removed rows disappear.
 */
package com.ralderia.module.emailreview;

import android.view.View;

/**
 * Delete: removes the checked rows and their trackers.
 */
class DeleteClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment fragment;

    DeleteClickListener(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteSelected();
        // This must come after deleteSelected so that the adapter redraws from the shortened data.
        fragment.adapter.notifyDataSetChanged();
    }
}
