/*
 * Starts placing a signature when its button is clicked. It closes the owner's dialog and builds
 * an undo item from the owner's bitmap, rectangle, page index, the document's review author and
 * the current PDF date. It wraps that item in a sign event and sends it to the current document
 * while a modal spinner is shown. SignProcessCallback dismisses the spinner and resets the busy
 * flag when the result arrives.
 */
package com.ralderia.module.signature;

import android.app.ProgressDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;

class SignStartListener implements View.OnClickListener {

    final SignatureToolHandler owner;

    SignStartListener(SignatureToolHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastDoubleClick()) return;
        this.owner.mDlg.dismiss();

        final ProgressDialog dialog = new ProgressDialog(AppInstance.getInstance()
                .getReader().getMainFrame().getActivity());
        dialog.setMessage(AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled, so it stays up until SignProcessCallback dismisses it on
        // the result.
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);

        SG_UndoItem item = new SG_UndoItem(this.owner.mSignBitmap, this.owner.mSignRect);
        item.mPageIndex = this.owner.mCurrentPageIndex;
        item.mAuthor = CommonUtil.getReviewTitle(AppInstance.getInstance().getReader().getDocManager().getCurrentDocument());
        item.mModifiedDate = CommonUtil.nowPdfDate();

        SG_SignEvent event = new SG_SignEvent(item);
        dialog.show();
        // Busy is set before the event is sent; the callback clears it on failure or when no page
        // view exists.
        this.owner.isBusy = true;
        AppInstance.getInstance().getReader().getDocManager().getCurrentDocument().handleJniEvent(1, this.owner.getType(), event, new SignProcessCallback(this, dialog));
    }
}
