/*
 * Handles Enter in the search field by hiding the keyboard, since matching already follows each
 * text change.
 */
package com.ralderia.home.cloud;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class SearchKeyListener implements View.OnKeyListener
{
    final SearchView searchView;

    SearchKeyListener(SearchView searchView)
    {
        this.searchView = searchView;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean result = false;
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            this.searchView.hideKeyboard((EditText) v);
            // Only the key-down is consumed; other keys and actions return false and go on to
            // default handling.
            result = true;
        }

        return result;
    }
}
