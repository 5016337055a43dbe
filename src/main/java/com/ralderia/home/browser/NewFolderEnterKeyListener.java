/*
 * Key listener that turns an Enter key-down in the name field into hiding the soft keyboard and
 * consumes it, so no newline is typed. Other keys and the Enter key-up pass through.
 */
package com.ralderia.home.browser;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.util.ClickGuard;

final class NewFolderEnterKeyListener
implements View.OnKeyListener {
    NewFolderEnterKeyListener() {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_ENTER != keyCode) return false;
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return false;
        ClickGuard.hideSoftInput(view);
        return true;
    }
}
