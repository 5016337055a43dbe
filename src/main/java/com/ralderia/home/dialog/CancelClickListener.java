/*
 * Cancel handler for an annotation input dialog. A click hides the soft keyboard bound to the edit
 * field and then dismisses the dialog, so nothing typed is copied onto the settings page.
 */
package com.ralderia.home.dialog;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

class CancelClickListener implements View.OnClickListener {
    final SettingPage settingPage;
    final EditText editText;
    final AnnotInputDialog dialog;

    CancelClickListener(SettingPage settingPage, EditText editText, AnnotInputDialog annotInputDialog) {
        this.settingPage = settingPage;
        this.editText = editText;
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View v) {
        ClickGuard.hideSoftInput(this.editText);
        this.dialog.dismiss();
    }
}
