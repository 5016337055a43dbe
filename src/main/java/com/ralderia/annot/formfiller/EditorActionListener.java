package com.ralderia.annot.formfiller;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralderia.app.util.ClickGuard;

/**
 * The keyboard's action key on the field editor closes the keyboard.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final FormFiller owner;

    EditorActionListener(FormFiller owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ClickGuard.hideKeyboard(owner.textEditor);
        return true;
    }
}
