package com.ralderia.annot.textmarkup.strikeout;

import android.view.View;

import com.ralderia.app.AppInstance;

/**
 * The OK button of the strikeout tool's bar: leaves the tool.
 */
class ConfirmClickListener implements View.OnClickListener {
    final StrikeOutTool tool;

    ConfirmClickListener(StrikeOutTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        tool.resetSelection();
        AppInstance.getInstance().getReader().getDocument().setCurrentToolHandler(null);
        AppInstance.getInstance().getReader().setPageMode(4);
    }
}
