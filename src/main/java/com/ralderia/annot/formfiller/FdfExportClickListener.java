/*
 * Turns the name typed in the export dialog into an FDF path beside the open document, then either
 * exports there or asks before overwriting. The path is stored in the facade's lastText, and
 * FdfOverwriteConfirmListener reads it later, so it must stay unchanged while the warning dialog
 * is open. The export is an event of type 48 that carries the path in parameter slot 1.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.io.File;

class FdfExportClickListener implements View.OnClickListener {
	
	final FormFiller formFiller;
	final AnnotInputDialog dialog;
	
	FdfExportClickListener(FormFiller facade, AnnotInputDialog dlg) {
		formFiller = facade;
		dialog = dlg;
	}
	
    @Override
	public void onClick(View v) {
        dialog.closeDialog();
        String filePath = dialog.getInputField().getText().toString();
        // The suffix test ignores case: "form" becomes <parent>/form.fdf, while "Data.FDF" is kept
        // as typed.
        if (filePath.toLowerCase().endsWith(".fdf")) {
        	formFiller.lastText = FileUtil.getParentPath(formFiller.document.getDocument().getDocumentInfo().filePath) + "/" + filePath;
        } else {
        	formFiller.lastText = FileUtil.getParentPath(formFiller.document.getDocument().getDocumentInfo().filePath) + "/" + filePath + ".fdf";
        }
        if (new File(formFiller.lastText).exists()) {
            final AnnotInputDialog warnDlg = new AnnotInputDialog(formFiller.reader.getMainFrame().getActivity());
            warnDlg.setTitleRes(R.string.fm_file_exist);
            warnDlg.getPromptView().setText(R.string.fx_string_filereplace_warning);
            warnDlg.getInputField().setVisibility(View.GONE);
            warnDlg.showDialog();
            warnDlg.getOkButton().setOnClickListener(new FdfOverwriteConfirmListener(this, warnDlg));
            warnDlg.getCancelButton().setOnClickListener(new FdfExportCancelListener(this, warnDlg));
        } else {
            // Failures are reported by ExportErrorCallback; a success shows nothing.
            FF_Event exportEvent = new FF_Event();
            exportEvent.mType = 48;
            exportEvent.mDatas = new AppParams();
            exportEvent.mDatas.setValue(1, formFiller.lastText);
            formFiller.document.getDocument().handleJniEvent(2, formFiller.getName(), exportEvent, new ExportErrorCallback(this));
        }
    }
}
