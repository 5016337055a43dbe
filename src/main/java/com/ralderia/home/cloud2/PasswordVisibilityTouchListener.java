package com.ralderia.home.cloud2;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the password field's show-password control.
 */
class PasswordVisibilityTouchListener implements View.OnTouchListener
{
    final ZalteroCloud page;

    PasswordVisibilityTouchListener(ZalteroCloud page)
    {
        this.page = page;
    }

    // shows the password as plain text while pressed and hides it again on release or cancel
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        Spannable sp;
        switch (event.getAction()) {
            // 0 is ACTION_DOWN.
            case 0 :
                int selection = page.passwordInput.getSelectionStart();
                // 144 is TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90). Changing the input type
                // moves the cursor, so the saved position is restored below.
                page.passwordInput.setInputType(144);
                Editable editable = page.passwordInput.getText();
                if (editable instanceof Spannable) {
                    sp = (Spannable)editable;
                    Selection.setSelection(sp, selection);
                }
                break;
            // 1 is ACTION_UP and 3 is ACTION_CANCEL, so the password is hidden again even when the
            // touch is cancelled.
            case 1 :
            case 3 :
                selection = page.passwordInput.getSelectionStart();
                // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (0x81), which masks the
                // text again.
                page.passwordInput.setInputType(129);
                editable = page.passwordInput.getText();
                if (editable instanceof Spannable) {
                    sp = (Spannable)editable;
                    Selection.setSelection(sp, selection);
                }
                break;
            default :
                break;
        }
        // Consuming ACTION_DOWN is what makes the later UP or CANCEL reach this listener.
        return true;
    }
}
