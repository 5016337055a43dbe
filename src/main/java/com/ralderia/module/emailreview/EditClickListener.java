package com.ralderia.module.emailreview;

import android.view.View;

/**
 * Edit: the rows show their check boxes, and Delete and Done take Edit's place.
 */
class EditClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment fragment;

    EditClickListener(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editMode = true;
        fragment.editButton.setVisibility(View.GONE);
        fragment.doneButton.setVisibility(View.VISIBLE);
        fragment.deleteButton.setVisibility(View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
    }
}
