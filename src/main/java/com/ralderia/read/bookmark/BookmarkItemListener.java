/*
 * Handles actions on one row of the bookmark list, each given the row's position in the panel's
 * cursor. Selection marks one row in the panel's selection flags. Rename opens a dialog whose
 * listeners share the panel's edit field, buttons and renamePageIndex. Delete removes the row's
 * database record and its entries in both flag lists, then refreshes the list.
 */
package com.ralderia.read.bookmark;

import android.database.Cursor;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.ArrayList;

class BookmarkItemListener implements BookmarkCallback {
	final BookmarkPanel panel;

	BookmarkItemListener(BookmarkPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onSelect(int index) {
		// Every other row is cleared, so an index past the list end leaves nothing selected.
		for (int i = 0; i < panel.selectedStates.size(); ++i) {
			if (i == index) {
				panel.selectedStates.set(i, true);
			} else {
				panel.selectedStates.set(i, false);
			}
		}

		panel.refreshList();
	}

	@Override
	public void onRename(int index) {
		// Repeated fast taps are ignored so a second dialog does not open over the first.
		if (!ClickGuard.isFastDoubleClick()) {
			final AnnotInputDialog renameDialog = new AnnotInputDialog(panel.reader.getController().getActivity());
			renameDialog.getPromptView().setVisibility(View.GONE);
			renameDialog.setTitle(panel.context.getResources().getString(
					AppResource.getId(AppResource.R2.string, "fx_string_rename", R.string.fx_string_rename)));
			renameDialog.getDialog().setCanceledOnTouchOutside(false);
			panel.renameEdit = renameDialog.getEditText();
			panel.renameOkButton = renameDialog.getOkButton();
			panel.renameCancelButton = renameDialog.getCancelButton();
			panel.renameEdit.setTextSize(17.3F);
			// 200 characters is the limit that RenameTextWatcher warns about when the trimmed text
			// reaches it.
			panel.renameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			panel.renameEdit.setTextColor(Color.BLACK);
			panel.inputManager = (InputMethodManager) panel.renameEdit.getContext().getSystemService("input_method");
			Cursor cursor = panel.getCursor();
			cursor.moveToPosition(index);
			// The record is found again later by this page index, not by the row position, when
			// RenameOkListener saves the name.
			panel.renamePageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
			String pageName = cursor.getString(cursor.getColumnIndexOrThrow("description"));
			panel.renameEdit.setText(pageName);
			panel.renameEdit.selectAll();
			panel.renameEdit.addTextChangedListener(new RenameTextWatcher(this));
			panel.renameEdit.setOnKeyListener(new RenameKeyListener(this));
			panel.renameOkButton.setOnClickListener(new RenameOkListener(this, renameDialog));
			panel.renameCancelButton.setOnClickListener(new RenameCancelListener(this, renameDialog));
			renameDialog.show();
			panel.renameEdit.setFocusable(true);
			panel.renameEdit.setFocusableInTouchMode(true);
			panel.renameEdit.requestFocus();
			panel.showKeyboardDelayed();
		}

	}

	@Override
	public void onDelete(int index) {
		if (panel.listView.isShown()) {
			Cursor cursor = panel.getCursor();
			ArrayList<ColumnDef> bookmarkValues = new ArrayList<ColumnDef>();

			// Only the chosen row is read; an index outside the cursor leaves the list empty, so
			// no database record is removed.
			for (int i = 0; i < cursor.getCount(); ++i) {
				cursor.moveToPosition(i);
				if (i == index) {
					ColumnDef bookmarkData = new ColumnDef();
					bookmarkData.setName("pageIndex");
					bookmarkData.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"))));
					bookmarkValues.add(bookmarkData);
					break;
				}
			}

			panel.removeBookmarks(panel.currentTable, bookmarkValues);
			// The flag lists stay aligned with the cursor rows, so the deleted row's entries are
			// removed at the same position.
			panel.enabledStates.remove(index);
			panel.selectedStates.remove(index);
			panel.refreshList();
		}
	}
}
