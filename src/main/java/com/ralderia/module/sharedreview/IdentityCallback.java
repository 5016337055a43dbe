/*
 * Handles the identity dialog's two buttons. OK (4) trims and checks the email, copies the three
 * optional fields from their edit texts, saves all five values to the cache store, sets the sync
 * author when a document is open, then closes and reports result 1. Cancel (1) clears the author
 * and reports close code 2.
 */
package com.ralderia.module.sharedreview;

import android.widget.EditText;
import android.widget.Toast;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.DialogCallback;

///////////////////////////////////////////////Identity view status Callback////////////////////////////////////////////
class IdentityCallback implements DialogCallback {
    final ShareReviewDialog owner;
    final EditText titleEdit;
    final EditText onameEdit;
    final EditText ounitEdit;

    IdentityCallback(ShareReviewDialog h, EditText titleEdit, EditText onameEdit, EditText ounitEdit) {
        owner = h;
        this.titleEdit = titleEdit;
        this.onameEdit = onameEdit;
        this.ounitEdit = ounitEdit;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onButtonClick(long codeNumber) {
        if (codeNumber == 4L) {
            // The trimmed email is written back, so the cached value and the author string carry
            // no surrounding spaces; the reviewer id is not trimmed.
            owner.reviewEmail = owner.reviewEmail.trim();
            if (!owner.isValidEmail(owner.reviewEmail)) {
                AppInstance.getInstance().getPanelManager().showToast(AppResource.getResourceId(AppResource.R2.string, "rv_sharereview_toast_emailstring", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_emailstring), Toast.LENGTH_SHORT);
                // Returning leaves the dialog open with its fields intact so the user can correct
                // the address.
                return;
            }

            // These three fields have no watchers, so they are read only at confirm time.
            owner.reviewTitle = titleEdit.getText().toString();
            owner.reviewOName = onameEdit.getText().toString();
            owner.reviewOUnit = ounitEdit.getText().toString();
            // These writes must come before onResult(1), because
            // ShareReviewDialog.ResultListener.onResult reads these keys back.
            AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "ReviewerID", owner.reviewerId);
            AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "ReviewTitle", owner.reviewTitle);
            AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "ReviewOName", owner.reviewOName);
            AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "ReviewOUnit", owner.reviewOUnit);
            AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "ReviewEmail", owner.reviewEmail);

            if (AppInstance.getInstance().getReader().getDocManager().getCurrentDoc() != null) {
                // For id Ann and email E the author becomes Ann(E).
                AppInstance.getInstance().getSyncManager().setAuthor(owner.reviewerId + "(" + owner.reviewEmail + ")");
            }
            owner.dismiss();

            if (owner.resultListener != null) {
                owner.resultListener.onResult(1);
            }
        } else if (codeNumber == 1L) {
            AppInstance.getInstance().getSyncManager().setAuthor("");
            owner.dismiss();
            if (owner.closeListener != null) {
                owner.closeListener.onClose(2);
            }
        }
    }
}
