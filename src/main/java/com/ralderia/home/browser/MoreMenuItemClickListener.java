/*
 * Handles taps in the more-menu popup. The popup is dismissed first, then the entry's id picks the
 * action: a new-folder dialog in currentPath, the sort menu, or a switch to state 1, 0 or 2. Any
 * other id only closes the popup.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralderia.app.AppInstance;

class MoreMenuItemClickListener implements OnItemClickListener {

	final LocalFilesTab browser;
	final FilterPopup dialog;
	final Context context;

	MoreMenuItemClickListener(LocalFilesTab browser, FilterPopup dialog, Context context) {
		this.browser = browser;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		dialog.dismiss();
		// menu entries are identified by their resource ids
		if (id == 2131493043L) {
			FileDialogs.showNewFolderDialog(AppInstance.getInstance().getHomeModule().getActivity(), browser.handler, browser.currentPath);
		} else if (id == 2131493038L) {
			browser.showSortMenu(context);
		} else if (id == 2131493058L) {
			// Switching to state 1 or 0 also points the content view at the file browser's base
			// path, while state 2 leaves it as it is.
			browser.setState(1);
			browser.contentView.setPath(browser.fileBrowser.getBasePath());
		} else if (id == 2131493056L) {
			browser.setState(0);
			browser.contentView.setPath(browser.fileBrowser.getBasePath());
		} else if (id == 2131493057L) {
			browser.setState(2);
		}
	}
}
