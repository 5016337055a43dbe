/*
 * Handles the publish button. With no network it shows a no-internet toast and puts the module in
 * its offline state. Otherwise it disables the publish button and asks the manager to refresh
 * records. Like the other toolbar listeners, it first sets page mode 4 when the reader's page
 * count is exactly 2.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.app.util.ClickGuard;

class ShareReviewPublishClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    ShareReviewPublishClickListener(final ShareReviewModule shareReviewModule) {
        this.module = shareReviewModule;
    }

    @Override
    public void onClick(View v) {
        if(this.module.readModule.getPageCount() == 2) {
            this.module.readModule.setPageMode(4);
        }

        if(!ClickGuard.isNetworkConnected(this.module.readModule.getController().getActivity())) {
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getResId(R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
            this.module.showOfflineState();
        } else {
            this.module.publishView.setEnabled(false);
            this.module.controller.refreshRecords();
        }
    }
}
