/*
 * Builds and shows the confirmation dialog for clearing recent files when the toolbar's clear item
 * is tapped. A fresh dialog is created on each accepted click and stored in tab.clearDialog, which
 * the confirm and cancel listeners attached here later dismiss.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

class ClearClickListener implements View.OnClickListener {
    final RecentTab tab;

    ClearClickListener(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(final View view) {
        // When isFastDoubleClick reports true nothing happens; otherwise a new dialog replaces
        // whatever tab.clearDialog held.
        if (!ClickGuard.isFastDoubleClick()) {
            tab.clearDialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
            // Each string is looked up by name through AppResource.getIdentifier, with the
            // matching R id passed as the last argument.
            tab.clearDialog.setTitle(AppInstance.getInstance().getContext().getResources()
                    .getString(AppResource.getIdentifier(AppResource.R2.string, "hm_clear", R.string.hm_clear)));
            tab.clearDialog.getMessageView()
                    .setText(AppInstance.getInstance().getContext().getResources()
                            .getString(AppResource.getIdentifier(AppResource.R2.string, "recent_clear_tips", R.string.recent_clear_tips)));
            // The dialog shows only a message, with no text input.
            tab.clearDialog.getInputView().setVisibility(View.GONE);
            tab.clearDialog.getOkButton().setOnClickListener(new ClearConfirmListener(this));
            tab.clearDialog.getCancelButton().setOnClickListener(new ClearCancelListener(this));
            tab.clearDialog.show();
        }
    }
}
