package com.ralderia.annot.text;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text selection in a read-only note: no action mode is offered, so the contents can be scrolled
 * and selected but not cut or pasted.
 */
class SelectionActionModeCallback implements ActionMode.Callback {
    final TextAnnotHandler owner;

    SelectionActionModeCallback(TextAnnotHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
