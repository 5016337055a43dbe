/*
 * Creates a scrollable ActionPopup whose three entries are added once in the constructor. Callers
 * can then mark the current sort order with selectEntry, which also sets that row's icon.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

/**
 * Titled sort menu with date, name and size at positions 0, 1 and 2. Width is MATCH_PARENT. The
 * margin is replaced by the tablet or phone dimension.
 */
class SortPopup extends ActionPopup {
    public SortPopup(final Context context) {
        super(context, true);
        this.contentView.getTextView().setVisibility(View.VISIBLE);
        this.contentView.getTextView().setText(R.string.fm_menu_sort);
        // This replaces the WRAP_CONTENT width set by the ActionPopup constructor.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addEntry(R.string.hm_sort_date);
        this.addEntry(R.string.hm_sort_name);
        this.addEntry(R.string.hm_sort_size);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable._9_30500_hm_popup_bg_));
        // The adapter reads margin when it builds rows, so every row built after construction uses
        // this value instead of the 10 dp default.
        if (AppInstance.getInstance().getPageLoader().isTablet()) {
            this.margin = (int)AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad);
        }
        else {
            this.margin = (int)AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
        }
    }
}
