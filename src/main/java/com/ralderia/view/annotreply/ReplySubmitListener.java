/*
 * Confirms the reply dialog: it closes the dialog, then passes the trimmed input to the listener
 * unless it equals the listener's initial text.
 */
package com.ralderia.view.annotreply;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class ReplySubmitListener implements View.OnClickListener {
    final FlowStateListener fragment;

    ReplySubmitListener(final FlowStateListener fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        ClickGuard.hideKeyboard(this.fragment.inputView);
        AppInstance.getInstance().getDataManager().removeFragment(this.fragment);
        if (this.fragment.adapter != null && this.fragment.inputView.getText() != null) {
            final String text = this.fragment.inputView.getText().toString().trim();
            // For example, with a null initial text, input "  ok " becomes "ok", which differs, so
            // onResult("ok") runs. An initial text of "ok" would skip the call.
            if (!text.equals(this.fragment.adapter.getInitialText())) {
                this.fragment.adapter.onResult(text);
            }
        }
    }
}
