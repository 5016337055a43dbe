/*
 * Relays the outcome of a file selection dialog to the form filler. Button 4 sends the path of the
 * first selected item as a string event, dismisses the dialog and reports success to the optional
 * callback. Button 1 dismisses the dialog and reports failure, and any other button is ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.view.dialog.DialogCallback;
import com.ralderia.view.dialog.file.FileSelectDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class FileSelectListener implements DialogCallback {
    final FormFiller formFiller;
    final FileSelectDialog dialog;
    final AnnotEventCallback listener;
    
    FileSelectListener(FormFiller facade, FileSelectDialog fileDlg, AnnotEventCallback callback) {
    	formFiller = facade;
    	dialog = fileDlg;
        listener = callback;
    }

    @Override
    public void onButtonClick(long button) {
        if (button == 4) {
            // Only the first item is used, even if more were selected.
            List<FileItem> items = dialog.getSelectedItems();
            formFiller.sendStringEvent(items.get(0).path);
            dialog.dismiss();
            
            AnnotEventCallback callback = listener;
            
            if (callback != null) {
            	callback.onEventHandled(null, true, null);
            }
        } else if (button == 1) {
            dialog.dismiss();
            
            AnnotEventCallback callback = listener;
            
            if (callback != null) {
            	callback.onEventHandled(null, false, null);
            }
        }
    }

	@Override
	public void onDismiss() {
	}
}
