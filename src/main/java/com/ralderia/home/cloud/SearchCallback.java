package com.ralderia.home.cloud;

import android.app.Dialog;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

import java.util.ArrayList;

/**
 * The full-screen search of the vendor cloud's file list: a dialog holding a SearchView over the
 * loaded items; the search view's back button closes it.
 */
class SearchCallback {
    private ArrayList<CloudFileItem> items;
    private Dialog dialog;

    void setItems(ArrayList<CloudFileItem> items) {
        this.items = items;
    }

    void show() {
        dialog = new Dialog(AppInstance.getInstance().getHomeModule().getActivity(),
                R.style.rd_dialog_fullscreen_style);
        dialog.setContentView(new SearchView(AppInstance.getInstance().getHomeModule().getActivity(), items, this));
        dialog.show();
    }

    void onSearchBack() {
        dialog.dismiss();
    }
}
