package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel button handler: it only dismisses the dialog and changes no module state.
 */
class DialogCancelListener implements View.OnClickListener {
	final AnnotInputDialog dialog;
	final CloudHomeModule owner;	
	DialogCancelListener(CloudHomeModule parent,AnnotInputDialog existing){
		owner = parent;
		dialog = existing;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
