/*
 * Runs when the delete confirmation is accepted. It shows a deleting progress dialog, then passes
 * the tab's handler and every selected item to FileCheckTask.checkItems.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;

class DeleteConfirmListener implements View.OnClickListener {

	final ToolbarClickListener parent;

	DeleteConfirmListener(ToolbarClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		ProgressDialogFragment.show(AppInstance.getInstance().getHomeModule().getActivity(), AppResource.getString("fm_deleting",
				R.string.fm_deleting));
		FileCheckTask.checkItems(parent.browser.handler, parent.browser.fileBrowser.getSelectedItems());
	}
}
