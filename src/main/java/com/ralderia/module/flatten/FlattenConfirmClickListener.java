/*
 * Handles the confirm button of the flatten prompt by closing the prompt, clearing any active tool
 * handler and selected annotation, and then flattening. When the file can be modified, it flattens
 * in place. Otherwise it first asks for a new path through a Save As dialog whose result goes to
 * FlattenSaveAsListener.
 */
package com.ralderia.module.flatten;

import android.view.View;

import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.dialog.file.SaveAsDialog;

class FlattenConfirmClickListener implements View.OnClickListener {
    final FLT_Module module;
    final AnnotInputDialog dialog;

    FlattenConfirmClickListener(final FLT_Module fltModule, final AnnotInputDialog inputDialog) {
        this.module = fltModule;
        this.dialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if(this.module.readModule.getDocument().getToolHandler() != null) {
            this.module.readModule.getDocument().setToolHandler(null);
        }

        if(this.module.readModule.getRenderer().getDocument().getCurrentAnnot() != null) {
            this.module.readModule.getRenderer().getDocument().setCurrentAnnot(null, false);
        }

        DM_Document doc = this.module.readModule.getRenderer().getDocument();
        // The in-place branch passes a null path, which runFlatten stores under the event's key
        // 101.
        if(!doc.canModifyFile()) {
            SaveAsDialog saveAsDialog = new SaveAsDialog(this.module.readModule.getController().getActivity(), doc.getFileDescriptor().path, FileUtil.getFileName(doc.getFileDescriptor().path), new FlattenSaveAsListener(this));
            saveAsDialog.show();
        } else {
            this.module.runFlatten(null);
        }

    }
}
