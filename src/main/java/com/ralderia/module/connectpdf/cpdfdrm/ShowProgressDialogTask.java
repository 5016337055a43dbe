/*
 * Runs on the UI thread through showProgressDialog and shows the module's progress dialog. The
 * dialog is created with the dialog theme and a translucent background only when none exists, so
 * repeated calls reuse one dialog until hideProgressDialog clears it.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;

class ShowProgressDialogTask implements Runnable {
	final CpdfDrmModule module;

	ShowProgressDialogTask(CpdfDrmModule owner) {
		this.module = owner;
	}

	@Override
	public void run() {
		if (this.module.progressDialog == null) {
			module.progressDialog = new DrmProgressDialog(module.readerContext
					.getController().getActivity(),
					ThemeUtil.getDialogThemeId());
			module.progressDialog.getWindow().setBackgroundDrawableResource(
					AppResource.getResourceId(AppResource.R2.color,
							"ux_color_translucent",
							R.color.ux_color_translucent));
		}
		module.progressDialog.show();
	}
}
