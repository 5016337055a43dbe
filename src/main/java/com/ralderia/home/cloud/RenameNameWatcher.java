/*
 * Watches the rename field. On each change it strips forbidden characters and enables the dialog's
 * OK button only when something other than whitespace remains.
 */
package com.ralderia.home.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RenameNameWatcher implements TextWatcher {
	final CloudHomeModule owner;
	final EditText nameInput;
	final AnnotInputDialog dialog;
	RenameNameWatcher(CloudHomeModule parent,EditText existing,AnnotInputDialog dialogref){
		owner = parent;
		nameInput = existing;
		dialog = dialogref;
	}
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newString = nameInput.getText().toString();
		String filtered = filterName(newString);
		if (!newString.equals(filtered)) {
			// setText fires this watcher again, but the second pass finds nothing to strip, so it
			// stops. setSelection then moves the cursor to the end. For example, typing "a:b"
			// leaves "ab" with the cursor after b.
			nameInput.setText(filtered);
			nameInput.setSelection(nameInput.length());
		}
		// A name of only whitespace keeps the dialog's OK button disabled.
		if (filtered.toString().trim().length() == 0) {
			dialog.getOkButton()
					.setEnabled(false);
		} else {
			dialog.getOkButton()
					.setEnabled(true);
		}
	}
	
	private String filterName(String name) {
		// Removes slash, backslash, colon, asterisk, question mark, angle brackets, pipe, double
		// quote, newline and tab.
		Pattern pattern = Pattern.compile("[/\\\\:*?<>|\"\n\t]");
		Matcher matcher = pattern.matcher(name);
		return matcher.replaceAll("");
	}
	
}
