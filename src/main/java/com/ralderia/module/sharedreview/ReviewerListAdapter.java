/*
 * Supplies the reviewer rows of ShareReviewDocInfoDialog's list, reading the dialog's reviewers
 * list directly so the row count follows whatever setReviewers last stored. A row is built once as
 * a LinearLayout wrapper around an inflated four-line item. Line heights and side margins come
 * from dimension resources, with the pad or phone margin pair. The row's text views are cached in
 * a ReviewerViewHolder kept as the wrapper's tag, so recycled rows skip all layout work and only
 * get new text.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class ReviewerListAdapter extends BaseAdapter {
    /**
     * Holds the most recently inflated item view; it is overwritten each time a new row is built
     * and used only during that build.
     */
    View view;
    final ShareReviewDocInfoDialog dialog;

    ReviewerListAdapter(ShareReviewDocInfoDialog shareReviewDocInfoDialog) {
        this.dialog = shareReviewDocInfoDialog;
    }

    @Override
    public int getCount() {
        return this.dialog.reviewers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewerInfo info = this.dialog.reviewers.get(position);
        ReviewerViewHolder holder = null;
        // A recycled row already carries the holder stored in its tag when it was first built.
        if (convertView != null) {
            holder = (ReviewerViewHolder) convertView.getTag();
        } else {
            // The inflated item is wrapped in a fresh LinearLayout, so the wrapper is what the
            // list recycles and what carries the holder tag.
            convertView = new LinearLayout(AppInstance.getInstance().getContext());
            holder = new ReviewerViewHolder(this.dialog);
            this.view = View.inflate(AppInstance.getInstance().getContext(), AppResource.getResourceId(AppResource.R2.layout, "rv_sharereview_docinfo_listitem", R.layout._30500_rv_sharereview_docinfo_listitem), null);
            holder.nameView = (TextView) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_email", R.id.rv_sharereview_doclist_email));
            holder.dateView = (TextView) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_name_value", R.id.rv_sharereview_doclist_name_value));
            holder.typeView = (TextView) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_duty_value", R.id.rv_sharereview_doclist_duty_value));
            holder.statusView = (TextView) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_identity_value", R.id.rv_sharereview_doclist_identity_value));
            holder.countView = (TextView) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_history_value", R.id.rv_sharereview_doclist_history_value));
            LinearLayout line1 = (LinearLayout) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_emailline_ly", R.id.rv_sharereview_doclist_emailline_ly));
            LinearLayout line2 = (LinearLayout) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_nameline_ly", R.id.rv_sharereview_doclist_nameline_ly));
            LinearLayout line3 = (LinearLayout) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_jobline_ly", R.id.rv_sharereview_doclist_jobline_ly));
            LinearLayout line4 = (LinearLayout) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_history_ly", R.id.rv_sharereview_doclist_history_ly));
            // All four lines get this same height, so one row is four times this value, which is
            // the per-row height the dialog uses to size the list.
            int itemheight = AppResource.getDimension("fx_trackerdocinfo_item_2L_height", AppResource.getResourceId(AppResource.R2.dimen, "fx_trackerdocinfo_item_2L_height", R.dimen.fx_trackerdocinfo_item_2L_height));
            int marginLeft;
            int marginRight;
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                marginLeft = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
                marginRight = AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
            } else {
                marginLeft = AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone));
                marginRight = AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
            }
            LinearLayout.LayoutParams marginline1 = (LinearLayout.LayoutParams) line1.getLayoutParams();
            marginline1.height = itemheight;
            marginline1.setMargins(marginLeft, 0, marginRight, 0);
            LinearLayout.LayoutParams marginline2 = (LinearLayout.LayoutParams) line2.getLayoutParams();
            marginline2.height = itemheight;
            marginline2.setMargins(marginLeft, 0, marginRight, 0);
            LinearLayout.LayoutParams marginline3 = (LinearLayout.LayoutParams) line3.getLayoutParams();
            marginline3.height = itemheight;
            marginline3.setMargins(marginLeft, 0, marginRight, 0);
            LinearLayout.LayoutParams marginline4 = (LinearLayout.LayoutParams) line4.getLayoutParams();
            marginline4.height = itemheight;
            marginline4.setMargins(marginLeft, 0, marginRight, 0);
            // Caps the email line at two thirds of the screen width, e.g. 720 on a screen 1080
            // wide.
            holder.nameView.setMaxWidth((AppInstance.getInstance().getPageLoader().getScreenWidth() * 2) / 3);
            // The flag is checked only when a row is created; a recycled row keeps the visibility
            // it was built with.
            if (this.dialog.hideDeadline) {
                line4.setVisibility(View.GONE);
                ((LinearLayout) this.view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_doclist_history_divider", R.id.rv_sharereview_doclist_history_divider))).setVisibility(View.GONE);
            }
            convertView.setTag(holder);
            ((LinearLayout) convertView).addView(this.view, new LinearLayout.LayoutParams(-1, -2));
        }
        // Text is rebound on every call so a recycled row shows the reviewer at the current
        // position rather than the one it was built for.
        holder.nameView.setText(info.email);
        holder.dateView.setText(info.name);
        holder.typeView.setText(info.name);
        // Selected entries get the publisher label and all others the reviewers label, each
        // followed by a colon.
        if (info.selected) {
            holder.statusView.setText(AppInstance.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_list_publisher) + ":");
        } else {
            holder.statusView.setText(AppInstance.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_reviewers) + ":");
        }
        holder.countView.setText(info.jobTitle);
        return convertView;
    }
}
