package com.ralderia.module.signature;

import android.app.ProgressDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.App;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;

/**
 * Starts signing: closes the sign dialog, shows a blocking spinner and sends a sign event for the
 * owner's bitmap, rect and page to the current document.
 */
class SignStartListener implements View.OnClickListener {

    final SignatureToolHandler owner;

    SignStartListener(SignatureToolHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(View view) {
        // Ignore rapid repeat taps so one tap cannot submit two sign events.
        if (ClickGuard.isFastDoubleClick()) return;
        this.owner.signDialog.dismiss();

        final ProgressDialog dialog = new ProgressDialog(App.getInstance()
                .getReader().getMainFrame().getAttachedActivity());
        dialog.setMessage(AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);

        SG_UndoItem item = new SG_UndoItem(this.owner.signBitmap, this.owner.signRect);
        item.mPageIndex = this.owner.pageIndex;
        item.mAuthor = CommonUtil.getReviewTitle(App.getInstance().getReader().getDocManager().getCurrentDocument());
        item.mModifiedDate = CommonUtil.nowPdfDate();

        SG_SignEvent event = new SG_SignEvent(item);
        // Shown before the event is sent; SignProcessCallback dismisses it when the result
        // arrives.
        dialog.show();
        App.getInstance().getReader().getDocManager().getCurrentDocument().handleJniEvent(1, this.owner.getToolName(), event, new SignProcessCallback(this, dialog));
    }
}
