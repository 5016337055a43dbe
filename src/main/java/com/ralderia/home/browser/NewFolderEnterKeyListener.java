package com.ralderia.home.browser;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.util.ClickGuard;

final class NewFolderEnterKeyListener
implements View.OnKeyListener {
    NewFolderEnterKeyListener() {
    }

    @Override
    public boolean onKey(View view, int n2, KeyEvent keyEvent) {
        // Only Enter key-down hides the keyboard and is consumed. Every other event, including
        // Enter key-up, passes through.
        if (KeyEvent.KEYCODE_ENTER != n2) return false;
        if (keyEvent.getAction() != 0) return false;
        ClickGuard.hideSoftInput(view);
        return true;
    }
}
