package com.ralderia.annot.ft.callout;

import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.propertybar.ToolItemClickListener;

/**
 * The callout button and the callout slot of the more-tools picker: makes the callout tool
 * current and puts the reader in annotation-editing mode (6).
 */
class CalloutButtonClickListener implements View.OnClickListener, ToolItemClickListener {
    final CalloutModule module;

    CalloutButtonClickListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;
        activate();
    }

    @Override
    public void onToolClick(int tool) {
        activate();
    }

    private void activate() {
        module.reader.getDocument().setCurrentToolHandler(module.calloutState);
        module.reader.setPageMode(6);
    }
}
