/*
 * Handles a tap on the toolbar's status area by setting the reader controller's status to 3, after
 * the same page-mode step the other toolbar listeners take.
 */
package com.ralderia.module.sharedreview;

import android.view.View;

class ShareReviewStatusClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    ShareReviewStatusClickListener(final ShareReviewModule shareReviewModule) {
        this.module = shareReviewModule;
    }

    @Override
    public void onClick(View v) {
        if(this.module.readModule.getPageCount() == 2) {
            this.module.readModule.setPageMode(4);
        }

        this.module.readModule.getController().setStatus(3);
    }
}
