/*
 * Keeps the note dialog's confirm button in step with its text field. On each text change it
 * disables the button and shows the disabled text color when the field is empty. Otherwise it
 * enables the button with the normal button color selector, so an empty note cannot be confirmed.
 * The before and after hooks do nothing.
 */
package com.ralderia.annot.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

/**
 * Notes module's EditText's TextWatcher
 */
class TextAnnotInputWatcher implements TextWatcher {

	final AnnotEventListener editor;

	TextAnnotInputWatcher(AnnotEventListener editor) {
		this.editor = editor;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editor.editText.getText().length() == 0) {
			editor.confirmButton.setEnabled(false);
			editor.confirmButton.setTextColor(editor.context.getResources().getColor(AppResource.getResId(AppResource.R2.color, "ux_bg_color_dialog_button_disabled", R.color.ux_bg_color_dialog_button_disabled)));
		} else {
			editor.confirmButton.setEnabled(true);
			editor.confirmButton.setTextColor(editor.context.getResources().getColor(AppResource.getResId(AppResource.R2.color, "dlg_bt_text_selector", R.color.dlg_bt_text_selector)));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
