/*
 * Handles a tap on the shared-review toolbar's check button. With no network it shows a
 * no-internet toast and puts the module in its offline state. Otherwise it disables the check
 * button and asks the manager to refresh reviews.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.app.util.ClickGuard;

class ShareReviewCheckClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    ShareReviewCheckClickListener(final ShareReviewModule shareReviewModule) {
        this.module = shareReviewModule;
    }

    @Override
    public void onClick(View v) {
        // A page count of exactly 2 first sets page mode 4; every toolbar listener of this module
        // starts with this same step.
        if(this.module.readModule.getPageCount() == 2) {
            this.module.readModule.setPageMode(4);
        }

        if(!ClickGuard.isNetworkConnected(this.module.readModule.getController().getActivity())) {
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getResId(R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
            this.module.showOfflineState();
        } else {
            this.module.checkView.setEnabled(false);
            this.module.controller.refreshReviewsIfReady(2);
        }

    }
}
