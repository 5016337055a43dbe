package com.ralderia.home.cloud2;

import android.text.Editable;
import android.text.InputType;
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
            case MotionEvent.ACTION_DOWN :
                int selection = page.passwordInput.getSelectionStart();
                // Changing the input type moves the cursor, so the saved position is restored
                // below.
                page.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable editable = page.passwordInput.getText();
                if (editable instanceof Spannable) {
                    sp = (Spannable)editable;
                    Selection.setSelection(sp, selection);
                }
                break;
            // The password is hidden again on ACTION_UP and also when the touch is cancelled.
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                selection = page.passwordInput.getSelectionStart();
                // TYPE_TEXT_VARIATION_PASSWORD masks the text again.
                page.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
