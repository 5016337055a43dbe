/*
 * OK handler of the rename dialog. It closes the dialog, shows rename progress and runs a
 * RenameTask with the typed name, adding renameSuffix when it is set.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

class RenameClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final EditText nameInput;
	final AnnotInputDialog dialog;
	final CloudFileItem item;
	RenameClickListener(CloudHomeModule parent,EditText existing,AnnotInputDialog dialogref,CloudFileItem entry){
		owner = parent;
		nameInput = existing;
		dialog = dialogref;
		item = entry;
	}
	@Override
	public void onClick(View v) {
		String name = nameInput.getText().toString();
		// Empty input returns before dismiss, so the dialog stays open.
		if (name.equals("") || name == "") {
			return;
		}
		dialog.dismiss();
		CloudHomeModule.showProgress(owner,R.string.cloud_rename);
		// Example: with renameSuffix ".pdf", typing "notes" renames the item to "notes.pdf". A
		// null suffix uses the name as typed.
		if (owner.renameSuffix == null)
			AppInstance.getInstance().getRenderer()
					.execute(new RenameTask(owner, name, item), true);
		else
			AppInstance
					.getInstance()
					.getRenderer()
					.execute(
							new RenameTask(owner, name + owner.renameSuffix, item),true);
	}
}
