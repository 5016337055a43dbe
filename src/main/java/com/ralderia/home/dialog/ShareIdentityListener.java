/*
 * Rebuilds the shared-review identity label from two cached ShareReviewModule values, the reviewer
 * ID and the review email, whatever result code arrives.
 */
package com.ralderia.home.dialog;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.module.sharedreview.ResultListener;

class ShareIdentityListener implements ResultListener {
    final SettingPage settingPage;

    ShareIdentityListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onResult(int result) {
        String reviewerId = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewerID", null);
        String reviewE = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewEmail", "");
        // ReviewEmail defaults to an empty string, so it is mainly a missing ReviewerID that falls
        // back to the localized dialog title. For example, an ID of "ann" with no stored email
        // shows "ann()".
        if (reviewerId == null || reviewE == null) {
            this.settingPage.m_txtShareIdentity.setText(AppResource.getString(AppResource.R2.string, "rv_sharereview_identity_dgtitle", R.string.rv_sharereview_identity_dgtitle));
        } else {
            this.settingPage.m_txtShareIdentity.setText(String.valueOf(reviewerId) + "(" + reviewE + ")");
        }
    }
}
