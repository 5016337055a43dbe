/*
 * Handles the sort popup. Tapping the active mode flips the direction; tapping another mode
 * switches to it and keeps the direction, so mode 1 ascending tapped at 0 gives mode 0 ascending.
 * The settings are saved, the icon updated, the sort applied and the popup closed.
 */
package com.ralderia.home.browser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.Zaltero.Mobile.PDF.pad.R;

class SortMenuItemClickListener implements OnItemClickListener {

	final LocalFilesTab browser;
	final SortPopup sortDialog;

	SortMenuItemClickListener(LocalFilesTab browser, SortPopup sortDialog) {
		this.browser = browser;
		this.sortDialog = sortDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if (pos == browser.sortMode) {
			browser.sortAscending = !browser.sortAscending;
		} else {
			browser.sortMode = pos;
		}
		browser.saveSortSettings();
		sortDialog.selectEntry(pos,
				browser.sortAscending ? R.drawable._30500_sortbtn_up : R.drawable._30500_sortbtn_down);
		browser.applySort();
		sortDialog.dismiss();
	}
}
