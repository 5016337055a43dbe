/*
 * Confirm handler of the delete dialog. It closes the dialog, shows delete progress and hands the
 * chosen items to a ConvertRunnable on the app renderer.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final AnnotInputDialog dialog;
	/**
	 * Raw List of the items to delete, passed unchanged to ConvertRunnable.
	 */
	final List items;
	DeleteClickListener(CloudHomeModule parent,AnnotInputDialog existing,List entry){
		owner = parent;
		dialog = existing;
		items = entry;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CloudHomeModule.showProgress(owner,R.string.cloud_delete);
		AppInstance.getInstance().getRenderer()
				.execute(new ConvertRunnable(owner,items),true);
	}

}
