/*
 * Untitled, non-scrolling ActionPopup whose entries are rebuilt by populate for a mode. Mode 0
 * gives four entries: new folder, sort, PDF-only and favorites-only. Modes 1 and 2 give normal
 * plus one filter, and any other mode leaves the list empty. Because populate clears before
 * adding, repeated calls do not stack entries.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class FilterPopup extends ActionPopup {
    public FilterPopup(final Context context) {
        super(context, false);
        this.contentView.getTextView().setVisibility(View.GONE);
        this.populate(0);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable._9_30500_hm_popup_bg));
    }
    
    public void populate(final int mode) {
        this.entries.clear();
        if (mode == 1) {
            this.addEntry(R.string.fm_show_normal);
            this.addEntry(R.string.fm_show_only_favorite_files);
        }
        else if (mode == 2) {
            this.addEntry(R.string.fm_show_normal);
            this.addEntry(R.string.fm_show_only_pdf_files);
        }
        else if (mode == 0) {
            this.addEntry(R.string.fm_new_folder);
            this.addEntry(R.string.fm_menu_sort);
            this.addEntry(R.string.fm_show_only_pdf_files);
            this.addEntry(R.string.fm_show_only_favorite_files);
        }
        // The notify makes the rebuilt entries appear even while the popup is showing.
        this.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void showAsDropDown(final View view) {
        // The drop-down is always shifted horizontally by the page loader's offset, with no
        // vertical offset.
        super.showAsDropDown(view, AppInstance.getInstance().getPageLoader().getDropDownOffset(), 0);
    }
}
