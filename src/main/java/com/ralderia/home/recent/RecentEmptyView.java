/*
 * Frame that holds the recent file list and a centred message for when there are no records; the
 * message starts hidden, and setEmptyVisible switches it.
 */
package com.ralderia.home.recent;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

class RecentEmptyView extends FrameLayout {
    private TextView emptyText;

    public RecentEmptyView(final Context context) {
        super(context);
        // The frame fills its parent and the text is one line high.
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        (this.emptyText = new TextView(context)).setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Gravity.CENTER centres the text inside the frame and within its own bounds.
        this.emptyText.setGravity(Gravity.CENTER);
        this.emptyText.setTextColor(this.getResources().getColor(R.color.ux_color_black));
        // The size is 15 dp.
        this.emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        this.emptyText.setText(R.string.fm_history_no_record);
        this.emptyText.setVisibility(View.GONE);
        // The text is added first, so a content view added later through addContentView is drawn
        // above it.
        this.addView(this.emptyText);
    }

    /**
     * Each call adds another full-size child; RecentTab calls it once, with the file browser's
     * view.
     */
    public void addContentView(final View view) {
        this.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmptyVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so a hidden message takes no layout space.
        this.emptyText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
