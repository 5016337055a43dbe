/*
 * Cancel handler of the note dialog that closes the dialog through the dialog manager and hides
 * the soft keyboard without creating a note.
 */
package com.ralderia.annot.text;

import android.app.Dialog;
import android.view.View;

import com.ralderia.app.util.ClickGuard;

/**
 * Notes module's EditText's DissmissListener
 */
class TextAnnotDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final AnnotEventListener editor;

	TextAnnotDismissListener(AnnotEventListener editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		editor.uiHost.getDialogManager().dismiss(dialog);
		
		ClickGuard.hideSoftKeyboard(editor.editText);
	}
}
