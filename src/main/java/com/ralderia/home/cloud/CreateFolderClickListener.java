/*
 * OK handler of the new-folder dialog. It takes the typed name, closes the dialog, shows progress
 * and passes a CreateFolderTask to the app renderer to run.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

class CreateFolderClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final EditText nameInput;
	final AnnotInputDialog dialog;
	CreateFolderClickListener(CloudHomeModule parent,EditText folder,AnnotInputDialog dialogref){
		owner = parent;
		nameInput = folder;
		dialog = dialogref;
	}
	@Override
	public void onClick(View v) {
		String name = nameInput.getText().toString();
		// An empty name returns here, before dismiss, so the dialog stays open.
		if (name.equals("") || name == "") {
			return;
		}
		dialog.dismiss();
		CloudHomeModule.showProgress(owner,R.string.cloud_create);
		AppInstance.getInstance().getRenderer()
				.execute(new CreateFolderTask(owner, name),true);
	}

}
