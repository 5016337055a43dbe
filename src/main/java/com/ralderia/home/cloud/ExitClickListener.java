/*
 * Exit confirmation handler. In order, it dismisses the dialog, drops currentTask, sets the static
 * removedTaskMark to 1, clears canExit and finishes the home activity, so module state is reset
 * before the activity goes away.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

class ExitClickListener implements View.OnClickListener {
	final AnnotInputDialog dialog;
	final CloudHomeModule owner;
	ExitClickListener(CloudHomeModule parent, AnnotInputDialog existing){
		owner = parent;
		dialog = existing;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.currentTask = null;
		CloudHomeModule.removedTaskMark = 1;
		owner.canExit=false;
		AppInstance.getInstance().getHomeModule().getActivity().finish();
	}

}
