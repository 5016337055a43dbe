/*
 * Shows a shared-review document's details (file path, name, received and deadline dates, status)
 * above a list of reviewer rows. The document fields come from the docInfo string list by fixed
 * index, and the reviewers come from the reviewers list, which ReviewerListAdapter reads directly.
 * When docInfo is still empty at build time, both lists are loaded from SharedReviewManager.
 * initView builds everything, and setOptions stores hideDeadline before calling it; that flag
 * drops the deadline line here and the fourth line of each reviewer row in the adapter. Tapping
 * the document name goes through DocOpenClickListener, and the dialog callbacks close it through
 * DialogDismissListener.
 */
package com.ralderia.module.sharedreview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.common.UIMarqueeTextView;
import com.ralderia.view.dialog.ContentDialog;

import java.util.ArrayList;

public class ShareReviewDocInfoDialog extends ContentDialog {
    private int mode;
    View rootView;
    /**
     * Shared with ReviewerListAdapter, which reads it for both count and rows; setReviewers
     * replaces its contents in place rather than swapping the list object.
     */
    ArrayList<ReviewerInfo> reviewers = new ArrayList<>();
    ReviewerListAdapter adapter = new ReviewerListAdapter(this);
    ListView reviewerList;
    /**
     * Read by fixed index: 0 file path, 1 document name, 2 received date, 3 deadline date, 4
     * status code. initView needs at least five entries or get throws.
     */
    ArrayList<String> docInfo = new ArrayList<>();
    /**
     * Height of one reviewer row in the list, not of the dialog's own header lines; set in
     * initView.
     */
    int headerHeight;
    boolean hideDeadline;

    public ShareReviewDocInfoDialog(Context context) {
        super(context, 0, true);
    }

    public void initView() {
        // A new root is inflated on each call, so calling initView again rebuilds the whole
        // content view.
        this.rootView = View.inflate(AppInstance.getInstance().getContext(), AppResource.getResourceId(AppResource.R2.layout, "rv_sharereview_docinfo", R.layout._30500_rv_sharereview_docinfo), null);
        TextView statusView = (TextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_status_value", R.id.rv_sharereview_docinfo_status_value));
        TextView docNameText = (TextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_docname_tv", R.id.rv_sharereview_docinfo_docname_tv));
        TextView docNameValue = (TextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_docname_value", R.id.rv_sharereview_docinfo_docname_value));
        TextView receivedValue = (TextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_received_value", R.id.rv_sharereview_docinfo_received_value));
        TextView deadlineValue = (TextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_deaddate_value", R.id.rv_sharereview_docinfo_deaddate_value));
        UIMarqueeTextView filePathValue = (UIMarqueeTextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_filetag_tv", R.id.rv_sharereview_docinfo_filetag_tv));
        TextView txtReviewers = (TextView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_reviewers_tv", R.id.rv_sharereview_docinfo_reviewers_tv));
        LinearLayout line1 = (LinearLayout) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_line1_ly", R.id.rv_sharereview_docinfo_line1_ly));
        LinearLayout line2 = (LinearLayout) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_line2_ly", R.id.rv_sharereview_docinfo_line2_ly));
        LinearLayout line3 = (LinearLayout) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_deadline_ly", R.id.rv_sharereview_docinfo_deadline_ly));
        LinearLayout line4 = (LinearLayout) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_line4_ly", R.id.rv_sharereview_docinfo_line4_ly));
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
        // Four equal lines per reviewer row: an itemheight of 48 gives 192.
        this.headerHeight = (itemheight * 3) + itemheight;
        LinearLayout.LayoutParams marginLpfilePathValue = (LinearLayout.LayoutParams) filePathValue.getLayoutParams();
        marginLpfilePathValue.setMargins(marginLeft, 0, marginRight, 0);
        LinearLayout.LayoutParams marginLptxtReviewers = (LinearLayout.LayoutParams) txtReviewers.getLayoutParams();
        marginLptxtReviewers.setMargins(marginLeft, 0, marginRight, 0);
        LinearLayout.LayoutParams marginLpline1 = (LinearLayout.LayoutParams) line1.getLayoutParams();
        marginLpline1.height = itemheight;
        marginLpline1.setMargins(marginLeft, 0, marginRight, 0);
        LinearLayout.LayoutParams marginLpline2 = (LinearLayout.LayoutParams) line2.getLayoutParams();
        marginLpline2.height = itemheight;
        marginLpline2.setMargins(marginLeft, 0, marginRight, 0);
        LinearLayout.LayoutParams marginLpline3 = (LinearLayout.LayoutParams) line3.getLayoutParams();
        marginLpline3.height = itemheight;
        marginLpline3.setMargins(marginLeft, 0, marginRight, 0);
        LinearLayout.LayoutParams marginLpline4 = (LinearLayout.LayoutParams) line4.getLayoutParams();
        marginLpline4.height = itemheight;
        marginLpline4.setMargins(marginLeft, 0, marginRight, 0);
        if (this.hideDeadline) {
            // With the deadline line gone a row has three lines, so 48 gives 144. This matches the
            // adapter, which hides its fourth line under the same flag.
            this.headerHeight = (itemheight * 2) + itemheight;
            line3.setVisibility(View.GONE);
            ((LinearLayout) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_deaddate_divider", R.id.rv_sharereview_docinfo_deaddate_divider))).setVisibility(View.GONE);
        }
        this.reviewerList = (ListView) this.rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_docinfo_lv", R.id.rv_sharereview_docinfo_lv));
        this.reviewerList.setAdapter(this.adapter);
        this.reviewerList.setFocusable(false);
        android.view.ViewGroup.LayoutParams params = this.reviewerList.getLayoutParams();
        // Sized to show every row without scrolling, plus one extra line: three reviewers at 192
        // with itemheight 48 give 3*192+48 = 624. Recomputed below when the reviewers are loaded
        // from the manager.
        params.height = (this.headerHeight * this.adapter.getCount()) + itemheight;
        // An empty docInfo means no caller data was set, so both the document fields and the
        // reviewers come from SharedReviewManager. Data set beforehand through setDocInfo is used
        // as is, and in that case reviewers are not reloaded.
        if (this.docInfo.size() == 0) {
            setDocInfo(SharedReviewManager.getReviewPaths());
            setReviewers(SharedReviewManager.getReviewers());
            // Repeated because setReviewers changed the adapter count after the first computation.
            params.height = (this.headerHeight * this.adapter.getCount()) + itemheight;
        }
        filePathValue.setFocusable(true);
        filePathValue.setText(this.docInfo.get(0));
        docNameValue.setText(AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "DocInfo_docName", ""));
        docNameValue.setText(this.docInfo.get(1));
        // underlined blue text, acting as a link to open the document
        docNameValue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        docNameValue.setTextColor(-16776961);
        docNameValue.setOnClickListener(new DocOpenClickListener(this));
        // dates are stored as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm:ss
        String value = this.docInfo.get(2);
        // An empty value shows the no-deadline text. A non-empty value needs at least 12
        // characters or substring throws, and anything from index 12 on is kept whole after the
        // last colon.
        if (value.length() > 0) {
            value = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8) + " " + value.substring(8, 10) + ":" + value.substring(10, 12) + ":" + value.substring(12);
        } else {
            value = AppResource.getString(AppInstance.getInstance().getContext(), "rv_sharereview_docinfo_nodeadline", R.string.rv_sharereview_docinfo_nodeadline);
        }
        receivedValue.setText(value);
        String value2 = this.docInfo.get(3);
        // Same conversion as the received date, with the same 12-character minimum and the same
        // no-deadline text for an empty value.
        if (value2.length() > 0) {
            value2 = value2.substring(0, 4) + "-" + value2.substring(4, 6) + "-" + value2.substring(6, 8) + " " + value2.substring(8, 10) + ":" + value2.substring(10, 12) + ":" + value2.substring(12);
        } else {
            value2 = AppResource.getString(AppInstance.getInstance().getContext(), "rv_sharereview_docinfo_nodeadline", R.string.rv_sharereview_docinfo_nodeadline);
        }
        deadlineValue.setText(value2);
        // Codes 0 and 1 both show the active text and 2 shows the over text; any other code leaves
        // the layout's default text. A non-numeric entry makes parseInt throw
        // NumberFormatException.
        switch (Integer.parseInt(this.docInfo.get(4))) {
            case 0:
                statusView.setText(AppInstance.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_status_active));
                break;
            case 1:
                statusView.setText(AppInstance.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_status_active));
                break;
            case 2:
                statusView.setText(AppInstance.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_status_over));
                break;
            default:
                break;
        }
        setContentView(this.rootView);
        setTitleText(AppResource.getString(AppInstance.getInstance().getContext(), "setting_tracker_joined", R.string.setting_tracker_joined));
        setButtonMask(0);
        // Both the dismiss and the button callbacks close this dialog; touches outside it do not,
        // per the next line.
        setCallback(new DialogDismissListener(this));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Stores the flags and then builds the view; hideDeadline must be set before initView runs,
     * because both initView and the adapter's row creation read it.
     */
    public void setOptions(int mode, boolean hidedeadline) {
        this.mode = mode;
        this.hideDeadline = hidedeadline;
        initView();
    }

    /**
     * Notifies the adapter so the rows refresh, but the list height is computed only in initView,
     * so reviewers set afterwards keep the earlier height.
     */
    public void setReviewers(ArrayList<ReviewerInfo> info) {
        this.reviewers.clear();
        this.reviewers.addAll(info);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Copies into the existing list without notifying anything. Called before setOptions, it keeps
     * initView from loading from SharedReviewManager; called afterwards, it has no visible effect
     * until initView runs again.
     */
    public void setDocInfo(ArrayList<String> info) {
        this.docInfo.clear();
        this.docInfo.addAll(info);
    }
}
