/*
 * Enter in the rename field only hides the keyboard and is consumed, so no newline is typed; other
 * keys pass through.
 */
package com.ralderia.read.bookmark;

import android.view.KeyEvent;
import android.view.View;

class RenameKeyListener implements View.OnKeyListener {
	final BookmarkItemListener owner;

	RenameKeyListener(BookmarkItemListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.panel.hideKeyboard();
			return true;
		} else {
			return false;
		}
	}
}
