/*
 * OK button of the rename dialog: saves the trimmed text as the description of the bookmark with
 * renamePageIndex in currentTable, refreshes the list, hides the keyboard and closes the dialog.
 */
package com.ralderia.read.bookmark;

import android.content.ContentValues;
import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class RenameOkListener implements View.OnClickListener {
	final BookmarkItemListener owner;
	final AnnotInputDialog dialog;

	RenameOkListener(BookmarkItemListener owner, AnnotInputDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String pageName = owner.panel.renameEdit.getText().toString().trim();
		ContentValues values = new ContentValues();
		values.put("description", pageName);
		owner.panel.updateRecord(owner.panel.currentTable, values, "pageIndex",
				new String[] { String.valueOf(owner.panel.renamePageIndex) });
		owner.panel.refreshList();
		owner.panel.hideKeyboard();
		this.dialog.dismiss();
	}
}
