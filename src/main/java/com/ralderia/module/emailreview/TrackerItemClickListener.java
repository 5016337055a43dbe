/*
 * Routes list taps: in edit mode a tap toggles that row's selection and redraws the list,
 * otherwise it opens the detail dialog for the tapped position.
 */
package com.ralderia.module.emailreview;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.util.ClickGuard;

class TrackerItemClickListener implements AdapterView.OnItemClickListener {
    private final Setting_TrackerListFragment fragment;

    TrackerItemClickListener(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that the guard reports as a fast double click are dropped before any state changes.
        if(ClickGuard.isFastDoubleClick())
            return;

        if (fragment.editMode) {
            // The tag is present because the adapter stores the holder on the row view it returns.
            TrackerViewHolder holder = (TrackerViewHolder) view.getTag();
            fragment.adapter.toggleSelection(holder, position);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.openTrackerDetail(position);
        }
    }
}
