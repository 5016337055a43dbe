/*
 * Click handler for the underlined document name in ShareReviewDocInfoDialog: it opens the
 * document in RD_ReadActivity, or only closes the dialog when the reader already holds a document.
 */
package com.ralderia.module.sharedreview;

import android.content.Intent;
import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;

class DocOpenClickListener implements View.OnClickListener {
    final ShareReviewDocInfoDialog dialog;

    DocOpenClickListener(ShareReviewDocInfoDialog shareReviewDocInfoDialog) {
        this.dialog = shareReviewDocInfoDialog;
    }

    @Override
    public void onClick(View v) {
        // When a document is already loaded the dialog is dismissed and nothing is opened; in the
        // other branch the dialog stays open behind the started activity.
        if (AppInstance.getInstance().getReader().getDocViewer().getDocument() != null) {
            this.dialog.dismiss();
            return;
        }
        Intent intent = new Intent();
        // docInfo index 1 is the same entry the dialog shows as the document name, and it is
        // passed here as the path to open.
        intent.putExtra("filePath", this.dialog.docInfo.get(1));
        intent.setClass(this.dialog.getContext(), RD_ReadActivity.class);
        AppInstance.getInstance().getHomeModule().getActivity().startActivity(intent);
    }
}
