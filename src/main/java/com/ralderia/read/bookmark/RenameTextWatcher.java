/*
 * Watches the rename field. It strips newlines after each change, keeps the OK button enabled only
 * for non-blank text, and shows a toast when the trimmed text reaches the length limit.
 */
package com.ralderia.read.bookmark;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

class RenameTextWatcher implements TextWatcher {
	final BookmarkItemListener owner;

	RenameTextWatcher(BookmarkItemListener owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable edit) {
		// Walks backwards so a removal does not shift positions still to be checked: "a\nb" checks
		// 'b', removes the newline to give "ab", then checks 'a'. The length check skips positions
		// beyond text already shortened.
		for (int index = edit.length(); index > 0; --index) {
			if (index <= edit.length() && edit.subSequence(index - 1, index).toString().equals("\n")) {
				edit.replace(index - 1, index, "");
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With the 200-character filter, this fires when the trimmed text reaches the limit.
		if (owner.panel.renameEdit.getText().toString().trim().length() > 199) {
			Toast toast = Toast
					.makeText(
							owner.panel.context,
							AppResource.getId(AppResource.R2.string, "rv_panel_bookmark_tips_limited", R.string.rv_panel_bookmark_tips_limited),
							Toast.LENGTH_LONG);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// Whitespace-only text counts as empty, which matches the trim done when the name is
			// saved.
			if (owner.panel.renameEdit.getText().toString().trim().length() == 0) {
				owner.panel.renameOkButton.setEnabled(false);
			} else {
				owner.panel.renameOkButton.setEnabled(true);
			}

		}
	}
}
