/*
 * Caches the five text views of one reviewer row together with the ShareReviewDocInfoDialog that
 * owns it.
 */
package com.ralderia.module.sharedreview;

import android.widget.TextView;

class ReviewerViewHolder {
    public TextView nameView;
    public TextView dateView;
    public TextView countView;
    public TextView typeView;
    public TextView statusView;
    final ShareReviewDocInfoDialog owner;

    ReviewerViewHolder(final ShareReviewDocInfoDialog docInfoDialog) {
        this.owner = docInfoDialog;
    }
}
