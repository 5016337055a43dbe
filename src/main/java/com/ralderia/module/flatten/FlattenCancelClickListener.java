package com.ralderia.module.flatten;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel of the flatten prompt: closes it and changes nothing.
 */
class FlattenCancelClickListener implements View.OnClickListener {
    final FLT_Module module;
    final AnnotInputDialog dialog;

    FlattenCancelClickListener(FLT_Module module, AnnotInputDialog dialog) {
        this.module = module;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
