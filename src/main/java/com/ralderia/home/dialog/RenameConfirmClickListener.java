/*
 * Confirm handler for the annotation-author dialog. It trims the entered text, stores it on the
 * settings page, shows it in the author view and passes it to the sync manager, then hides the
 * keyboard and dismisses the dialog.
 */
package com.ralderia.home.dialog;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

class RenameConfirmClickListener implements View.OnClickListener {
    final SettingPage settingPage;
    final EditText editText;
    final AnnotInputDialog dialog;

    RenameConfirmClickListener(SettingPage settingPage, EditText editText, AnnotInputDialog annotInputDialog) {
        this.settingPage = settingPage;
        this.editText = editText;
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, an entry made only of spaces becomes an empty author name, and that
        // empty name is still applied.
        this.settingPage.annotAuthor = this.editText.getText().toString().trim();
        this.settingPage.annotAuthorView.setText(this.settingPage.annotAuthor);
        AppInstance.getInstance().getSyncManager().setAnnotAuthor(this.settingPage.annotAuthor);
        ClickGuard.hideSoftInput(this.editText);
        this.dialog.dismiss();
    }
}
