/*
 * Hides the soft keyboard, using the home activity's decor view window token as the target window,
 * and then switches the panel to view mode 0.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralderia.app.AppInstance;

class HideKeyboardListener implements View.OnClickListener {
    final CloudHomeModule panel;
    HideKeyboardListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {

        InputMethodManager inputmgr = (InputMethodManager) AppInstance.getInstance()
            .getHomeModule()
            .getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmgr.hideSoftInputFromWindow(AppInstance.getInstance()
            .getHomeModule()
            .getActivity().getWindow().getDecorView().getWindowToken(), 0);
        panel.setViewMode(0);
    }
}
