package com.ralderia.module.emailreview;

import android.view.View;
import android.widget.CheckBox;

/**
 * A row's check box in edit mode: the click has already flipped it; the row's position joins or
 * leaves the selection to match.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final TrackerListAdapter adapter;
    final CheckBox checkBox;
    final int position;

    CheckBoxClickListener(TrackerListAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            adapter.fragment.selectedPositions.add(position);
        } else {
            adapter.fragment.selectedPositions.remove(Integer.valueOf(position));
        }
    }
}
