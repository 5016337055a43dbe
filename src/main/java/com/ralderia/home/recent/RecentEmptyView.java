package com.ralderia.home.recent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Frame holding the file list and a centred no-record text, which starts hidden.
 */
class RecentEmptyView extends FrameLayout {
    private TextView emptyText;

    public RecentEmptyView(final Context context) {
        super(context);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the frame fills its parent and the text is
        // one line high.
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        (this.emptyText = new TextView(context)).setLayoutParams(new FrameLayout.LayoutParams(-1, -2, 17));
        // 17 is Gravity.CENTER, which centres the text inside the frame and within its own bounds.
        this.emptyText.setGravity(17);
        this.emptyText.setTextColor(this.getResources().getColor(R.color.ux_color_black));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 15 dp.
        this.emptyText.setTextSize(1, 15.0f);
        this.emptyText.setText(R.string.fm_history_no_record);
        this.emptyText.setVisibility(8);
        this.addView((View) this.emptyText);
    }

    public void addContentView(final View view) {
        // FrameLayout draws later children on top, so this content fills the frame above the text.
        this.addView(view, (ViewGroup.LayoutParams) new FrameLayout.LayoutParams(-1, -1));
    }

    public void setEmptyVisible(final boolean b) {
        this.emptyText.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
