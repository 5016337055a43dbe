/*
 * Takes the result codes that the connect and credential tasks post to mainHandler and acts on
 * them on the UI thread. Code 0 goes online, unless docStatus is 2, and starts loading. Code 2
 * goes offline. A negative code goes offline and shows a no-internet toast. Code 1 after a saved
 * login clears the stored SMB or SharePoint credentials and shows the login dialog again. Code 1
 * without a saved login, or any other code, only dismisses the progress dialog.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class ConnectResultHandler extends Handler {
    final ShareReviewManager manager;

    ConnectResultHandler(ShareReviewManager shareReviewManager) {
        this.manager = shareReviewManager;
    }

    @Override
    public void handleMessage(Message message) {
        // The progress dialog is dismissed for every code, before the branch is chosen.
        this.manager.progressDialog.dismiss();
        if (message.arg1 == 0) {
            this.manager.stopWaiting();
            AppInstance.getInstance().getSyncManager().cancelSync(this.manager.reviewerLabel);
            // A docStatus of 2 keeps the view from switching to online, but loading still starts.
            if (this.manager.docStatus != 2) {
                this.manager.viewController.setOnline(true);
            }
            this.manager.startLoad();
        } else if (message.arg1 == 1 && this.manager.usedSavedLogin) {
            // Saved credentials were rejected: forget them and ask again
            if (this.manager.cloudClient instanceof SmbShareStorage) {
                AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "SMB_User", "");
                AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "SMB_Passwd", "");
                this.manager.showLoginDialog();
            } else if ((this.manager.cloudClient instanceof SharePointSource) && this.manager.usedSavedLogin) {
                AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "SHP_User", "");
                AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "SHP_Passwd", "");
                this.manager.showLoginDialog();
            } else {
                // With any other storage type, no credentials are cleared. The failure is shown as
                // a network-error toast and the view goes offline.
                this.manager.stopWaiting();
                AppInstance.getInstance().getSyncManager().cancelSync(this.manager.reviewerLabel);
                this.manager.viewController.setOnline(false);
                AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
            }
        } else if (message.arg1 == 2) {
            this.manager.stopWaiting();
            AppInstance.getInstance().getSyncManager().cancelSync(this.manager.reviewerLabel);
            this.manager.viewController.setOnline(false);
        } else if (message.arg1 < 0) {
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_internetdisable", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
            this.manager.stopWaiting();
            AppInstance.getInstance().getSyncManager().cancelSync(this.manager.reviewerLabel);
            this.manager.viewController.setOnline(false);
        }
    }
}
