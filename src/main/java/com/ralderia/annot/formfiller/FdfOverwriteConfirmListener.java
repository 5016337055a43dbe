/*
 * Handles the OK button of the file-exists warning raised by FdfExportClickListener. It resends
 * the same type 48 export event for the path held in the facade's lastText, with
 * EncryptDialogListener as the result callback. It then closes the warning and sets the facade's
 * ready flag.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.AnnotInputDialog;

class FdfOverwriteConfirmListener implements View.OnClickListener {
	
    final FdfExportClickListener exportListener;
    final AnnotInputDialog dialog;

    FdfOverwriteConfirmListener (
    		FdfExportClickListener listener,
    		AnnotInputDialog dlg) {
    	
    	exportListener = listener;
    	dialog = dlg;
    }
    
    @Override
	public void onClick(View v) {
        FF_Event exportEvent = new FF_Event();
        exportEvent.mType = 48;
        exportEvent.mDatas = new AppParams();
        exportEvent.mDatas.setValue(1, exportListener.formFiller.lastText);
        exportListener.formFiller.document.getDocument().handleJniEvent(2, exportListener.formFiller.getName(), exportEvent, new EncryptDialogListener(this));
        dialog.closeDialog();
        exportListener.formFiller.ready = true;
    }
}
