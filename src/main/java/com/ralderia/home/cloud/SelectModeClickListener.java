/*
 * Closes its dialog and sets canExit to true; ExitClickListener is what sets the flag back to
 * false.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class SelectModeClickListener implements View.OnClickListener {
	final AnnotInputDialog dialog;
	final CloudHomeModule owner;
	SelectModeClickListener(CloudHomeModule parent,AnnotInputDialog existing){
		dialog = existing;
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.canExit = true;
	}

}
