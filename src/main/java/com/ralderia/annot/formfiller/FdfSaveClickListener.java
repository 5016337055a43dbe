/*
 * Resolves the name typed in the save dialog to an FDF path next to the open document and stores
 * it in the facade's lastText, using the same suffix rule as FdfExportClickListener. Unlike
 * export, it sends no event: the result is written into the caller's valueParams and signalled by
 * the facade's ready flag. If the file already exists, a replace warning is raised first. Its OK,
 * cancel and dismiss handlers each receive this listener, so they can reach the dialog,
 * valueParams and flagParams.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.io.File;

class FdfSaveClickListener implements View.OnClickListener {
	
    final FormFiller formFiller;
	final AnnotInputDialog dialog;
	final AppParams valueParams;
    final AppParams flagParams;
    
    FdfSaveClickListener(FormFiller facade, AnnotInputDialog dlg, AppParams values, AppParams flags) {
    	formFiller = facade;
    	dialog = dlg;
        valueParams = values;
        flagParams = flags;
    }

    @Override
	public void onClick(View v) {
        dialog.closeDialog();
        String filePath = dialog.getInputField().getText().toString();
        if (filePath.toLowerCase().endsWith(".fdf")) {
        	formFiller.lastText = FileUtil.getParentPath(formFiller.document.getDocument().getDocumentInfo().filePath) + "/" + filePath;
        } else {
        	formFiller.lastText = FileUtil.getParentPath(formFiller.document.getDocument().getDocumentInfo().filePath) + "/" + filePath + ".fdf";
        }
        if (new File(formFiller.lastText).exists()) {
            AnnotInputDialog warnDlg = new AnnotInputDialog(formFiller.reader.getMainFrame().getActivity());
            warnDlg.setTitleRes(R.string.fm_file_exist);
            warnDlg.getPromptView().setText(R.string.fx_string_filereplace_warning);
            warnDlg.getInputField().setVisibility(View.GONE);
            warnDlg.showDialog();
            warnDlg.getOkButton().setOnClickListener(new FdfSaveOverwriteListener(this, warnDlg));
            warnDlg.getCancelButton().setOnClickListener(new FdfSaveCancelListener(this, warnDlg));
            warnDlg.setOnDismissListener(new FdfSaveDialogCallback(this));
        } else {
            // Slot 1 gets the full path and slot 2 gets true, and both are filled before ready is
            // set to true.
            valueParams.setValue(1, formFiller.lastText);
            valueParams.setValue(2, true);
            formFiller.ready = true;
        }
    }
}
