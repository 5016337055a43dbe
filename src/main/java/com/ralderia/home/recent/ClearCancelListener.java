/*
 * Cancel button of the clear-history dialog: dismisses the dialog that ClearClickListener stored
 * on the tab and leaves the history untouched.
 */
package com.ralderia.home.recent;

import android.view.View;

class ClearCancelListener implements View.OnClickListener {
    final ClearClickListener clickTab;

    ClearCancelListener(final ClearClickListener clickTab) {
        this.clickTab = clickTab;
    }

    @Override
    public void onClick(final View view) {
        this.clickTab.tab.clearDialog.dismiss();
    }
}
