package com.ralderia.view.annotreply;

import android.view.View;

/**
 * Cancel of the "clear" confirmation: closes it and deletes nothing.
 */
class CancelClearListener implements View.OnClickListener
{
    final ClearClickListener clearListener;

    CancelClearListener(final ClearClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void onClick(final View v) {
        clearListener.panel.clearDialog.dismiss();
    }
}
