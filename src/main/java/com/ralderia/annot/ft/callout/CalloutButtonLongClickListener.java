/*
 * A long press on the callout button shows a short toast with the tool's display name. Returning
 * true consumes the press, so no click follows.
 */
package com.ralderia.annot.ft.callout;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on the callout button names the tool.
 */
class CalloutButtonLongClickListener implements View.OnLongClickListener {
    final CalloutModule module;

    CalloutButtonLongClickListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(module.appHelper.getContext(), module.calloutState.getDisplayName(), Toast.LENGTH_SHORT).show();
        return true;
    }
}
