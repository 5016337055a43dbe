/*
 * Reports a failed FDF export: when the event result is false it shows the formfiller_export_error
 * string through the app's panel manager, and a successful result shows nothing.
 */
package com.ralderia.annot.formfiller;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ExportErrorCallback implements AnnotEventCallback {
	final FdfExportClickListener exportListener;
	
	ExportErrorCallback (FdfExportClickListener listener) {
		exportListener = listener;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page ret) {
		if (!result) {
			AppInstance.getInstance().getPanelManager().showMessage(exportListener.formFiller.context.getResources().getString(R.string.formfiller_export_error));
		}
	}
}
