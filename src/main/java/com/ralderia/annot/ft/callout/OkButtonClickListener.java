package com.ralderia.annot.ft.callout;

import android.view.View;

/**
 * The OK item of the callout's tool bar: leaves the tool and annotation-editing mode.
 */
class OkButtonClickListener implements View.OnClickListener {
    final CalloutModule module;

    OkButtonClickListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.reader.getDocument().setCurrentToolHandler(null);
        module.reader.setPageMode(4);
    }
}
