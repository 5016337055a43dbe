/*
 * Keeps the owner's OK button in step with the contents editor. On every edit it compares the full
 * editor text with the annotation's stored contents. It enables the button with the normal colour
 * only when the two differ, and otherwise disables it with the disabled colour.
 */
package com.ralderia.annot.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Annot;

class ContentsTextWatcher implements TextWatcher {
    final TextAnnotHandler owner;
    final DM_Annot annot;

    ContentsTextWatcher(TextAnnotHandler toolHandler, DM_Annot mannot) {
        owner = toolHandler;
        annot = mannot;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Need do nothing.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Need do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the editor field itself instead of the changed span, so the whole current text is
        // compared.
        String str = owner.contentEdit.getText().toString();
        // Typing and then deleting back to the original text disables the button again. If
        // getContents returns null, equals is false and the button is enabled.
        if (!str.equals(annot.getContents())) {
            owner.okButton.setEnabled(true);
            owner.okButton.setTextColor(owner.context.getResources().getColor(
                    AppResource.getResourceId(AppResource.R2.color, "dlg_bt_text_selector",
                            R.color.dlg_bt_text_selector)));
        } else {
            owner.okButton.setEnabled(false);
            owner.okButton.setTextColor(owner.context.getResources()
                    .getColor(
                            AppResource.getResourceId(AppResource.R2.color,
                                    "ux_bg_color_dialog_button_disabled",
                                    R.color.ux_bg_color_dialog_button_disabled)));
        }
    }
}
