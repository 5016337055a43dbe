/*
 * Destination picker for the toolbar's move action. It is built like the copy picker, but once a
 * folder is chosen it shows a moving progress dialog and starts NameCheckTask with the selected
 * items and that folder.
 */
package com.ralderia.home.browser;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;

class MovePathPicker extends PasteHandler {

	final ToolbarClickListener parent;

	MovePathPicker(ToolbarClickListener parent) {
		super(parent.browser);
		this.parent = parent;
	}

	@Override
	public void setCurrentPath(String path) {
		// A folder equal to the tab's currentPath is not passed to the base class; the tab
		// re-applies its unchanged state instead.
		if (parent.browser.currentPath.equals(path)) {
			parent.browser.setState(parent.browser.state);
		} else {
			super.setCurrentPath(path);
		}
	}

	@Override
	public String getSelectedPath() {
		return AppResource.getString("hm_move_to", R.string.hm_move_to);
	}

	@Override
	void doPaste(String folderPath) {
		ProgressDialogFragment.show(AppInstance.getInstance().getHomeModule().getActivity(), AppResource.getString("fm_moving",
				R.string.fm_moving));
		NameCheckTask.start(parent.browser.handler, parent.browser.fileBrowser.getSelectedItems(), folderPath);
	}

	@Override
	public int getMode() {
		return R.string.fm_move;
	}
}
