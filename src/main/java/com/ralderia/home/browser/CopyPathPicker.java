/*
 * Destination picker for the toolbar's copy action. The file dialog takes getSelectedPath as its
 * label text and getMode as the string id of the mode. Given the chosen folder, doPaste shows a
 * copying progress dialog and starts NameExistsTask on the browser handler with the current
 * selection.
 */
package com.ralderia.home.browser;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;

class CopyPathPicker extends PasteHandler {

	final ToolbarClickListener parent;

	CopyPathPicker(ToolbarClickListener parent) {
		super(parent.browser);
		this.parent = parent;
	}

	@Override
	public String getSelectedPath() {
		return AppResource.getString("hm_copy_to", R.string.hm_copy_to);
	}

	@Override
	void doPaste(String file) {
		ProgressDialogFragment.show(AppInstance.getInstance().getHomeModule().getActivity(), AppResource.getString("fm_copying",
				R.string.fm_copying));
		NameExistsTask.start(parent.browser.handler, parent.browser.fileBrowser.getSelectedItems(), file);
	}

	@Override
	public int getMode() {
		return R.string.fx_string_copy;
	}
}
