/*
 * OK button of the clear-history dialog: calls clear on the IO manager first, then dismisses the
 * dialog stored on the tab.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppInstance;

class ClearConfirmListener implements View.OnClickListener {
    final ClearClickListener clickTab;

    ClearConfirmListener(final ClearClickListener clickTab) {
        this.clickTab = clickTab;
    }

    @Override
    public void onClick(final View view) {
        AppInstance.getInstance().getIoManager().clear();
        this.clickTab.tab.clearDialog.dismiss();
    }
}
