/*
 * Handles the result of the sign event sent by SignStartListener and first dismisses that
 * listener's progress dialog. On success it refreshes the page area under the owner's signature
 * rectangle and hands the rest to SignRefreshCallback. On failure, or when the page view is
 * missing, it clears the owner's busy flag and the current tool handler itself.
 */
package com.ralderia.module.signature;

import android.app.ProgressDialog;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SignProcessCallback implements AnnotEventCallback {

    final ProgressDialog dialog;
    final SignStartListener parent;

    SignProcessCallback(SignStartListener listener, ProgressDialog progressDialog) {
        parent = listener;
        dialog = progressDialog;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        this.dialog.dismiss();
        if (success) {
            PageView pageView = AppInstance.getInstance().getReader().getDocManager().getPageView(parent.owner.mCurrentPageIndex);
            // With no page view there is nothing to refresh, so busy state and the tool are reset
            // here instead of in the refresh callback.
            if (pageView == null) {
                parent.owner.isBusy = false;
                AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
            } else {
                // hitTestRect and the refresh work on a copy, so the owner's mSignRect is not
                // handed to them directly.
                RectF rect = new RectF(parent.owner.mSignRect);
                pageView.hitTestRect(rect);
                pageView.refresh(CommonUtil.toRect(rect), false, true, new SignRefreshCallback(this));
            }
        } else {
            parent.owner.isBusy = false;
            AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
        }
    }
}
