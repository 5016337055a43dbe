package com.ralderia.annot.formfiller;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.doc.model.DM_Annot;

/**
 * The delete key on an editor holding only its placeholder space sends the backspace to the
 * field itself; pendingScroll then keeps the text watcher from sending it a second time.
 */
class KeyListener implements View.OnKeyListener {
    final FormFiller owner;
    final DM_Annot annot;

    KeyListener(FormFiller owner, DM_Annot annot) {
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && " ".equals(owner.textEditor.getText().toString())) {
            owner.notifyCharChanged(annot);
            owner.pendingScroll = true;
        }
        return false;
    }
}
