/*
 * Handles the online/offline toggle, checking conditions in a fixed order. A finished review only
 * shows a toast, a missing network forces the offline state, and cloud mode with no stored
 * password starts a login. Otherwise the offline flag flips. Going offline shows the offline
 * state, and going online logs in through the cloud path or a login thread, depending on the
 * manager's mode.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.app.util.ClickGuard;

class ShareReviewOnlineToggleClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    ShareReviewOnlineToggleClickListener(final ShareReviewModule shareReviewModule) {
        this.module = shareReviewModule;
    }

    @Override
    public void onClick(View v) {
        if(this.module.readModule.getPageCount() == 2) {
            this.module.readModule.setPageMode(4);
        }

        if(this.module.controller.isDocOver()) {
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(this.module.readModule.getController().getActivity(), "rv_sharereview_docinfo_status_over", R.string.rv_sharereview_docinfo_status_over), Toast.LENGTH_SHORT);
        } else if(!ClickGuard.isNetworkConnected(this.module.readModule.getController().getActivity())) {
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getResId(R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
            this.module.offline = true;
            this.module.showOfflineState();
        } else if(this.module.controller.isCloudMode() && AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "SMB_Passwd", "").length() < 1) {
            this.module.controller.startLogin();
        } else {
            this.module.offline = !this.module.offline;
            if(this.module.offline) {
                this.module.showOfflineState();
            } else if(this.module.controller.isCloudMode()) {
                this.module.controller.startCloudLogin();
            } else {
                this.module.controller.startLoginThread();
            }
        }

    }
}
