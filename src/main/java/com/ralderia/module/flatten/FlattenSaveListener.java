/*
 * Takes the output path chosen in the Save As dialog and starts a save-document event for the
 * whole document carrying that path, showing the module's shared progress dialog meanwhile.
 * FlattenSaveDoneCallback handles the result, and cancelling does nothing.
 */
package com.ralderia.module.flatten;

import android.app.ProgressDialog;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.view.dialog.file.SaveAsCallback;

class FlattenSaveListener implements SaveAsCallback {
    final FLT_Module module;

    FlattenSaveListener(final FLT_Module fltModule) {
        this.module = fltModule;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSave(String outPath) {
        // The dialog is built only when the module has none, and the message is set only when it
        // is not already showing, so an action started while another's dialog is up keeps the
        // earlier message.
        if(this.module.progressDialog == null) {
            this.module.progressDialog = new ProgressDialog(this.module.readModule.getController().getActivity());
            this.module.progressDialog.setProgressStyle(0);
            this.module.progressDialog.setCancelable(false);
            this.module.progressDialog.setIndeterminate(false);
        }

        if(!this.module.progressDialog.isShowing()) {
            this.module.progressDialog.setMessage(this.module.context.getResources().getString(AppResource.getResId(R2.string, "fx_string_saving", R.string.fx_string_saving)));
            this.module.appManager.getDataManager().showDialog(this.module.progressDialog, null);
        }

        // module.new is required because FlattenEvent is an inner class of FLT_Module.
        final FLT_Module.FlattenEvent event = this.module.new FlattenEvent();
        event.mType = FLT_Module.TYPE_SAVE_DOC;
        event.mPageIndex = -1;
        event.mDatas.setValue(101, outPath);
        // The selected annotation is let go first, so its pending change is saved.
        this.module.readModule.getRenderer().getDocument().setCurrentAnnot(null, true);
        this.module.readModule.getRenderer().getDocument().handleJniEvent(1, "FlattenTool", event, new FlattenSaveDoneCallback(this));
    }
}
