package com.ralderia.home.cloud;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Posted to the search view's handler, so it runs on the UI thread 100 ms after scheduling, with
 * no show flags.
 */
class ShowKeyboardTask extends TimerTask
{
    final SearchView              searchView;
    final EditText          searchEdit;

    ShowKeyboardTask(SearchView searchView, EditText view)
    {
        this.searchView = searchView;
        this.searchEdit = view;
    }

    @Override
    public void run()
    {
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.searchEdit, 0);
    }
}
