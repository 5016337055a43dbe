/*
 * Turns edit mode off, empties the selection, swaps the Done and Delete buttons back for Edit, and
 * redraws the list.
 */
package com.ralderia.module.emailreview;

import android.view.View;

/**
 * Done: leaves edit mode, dropping the selection; Edit comes back.
 */
class DoneClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment fragment;

    DoneClickListener(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editMode = false;
        // Clearing the selection here means the next Edit starts with no rows checked.
        fragment.selectedPositions.clear();
        fragment.editButton.setVisibility(View.VISIBLE);
        fragment.doneButton.setVisibility(View.GONE);
        fragment.deleteButton.setVisibility(View.GONE);
        // The redraw comes last so the rows are rebuilt with editMode false and no checked
        // positions.
        fragment.adapter.notifyDataSetChanged();
    }
}
