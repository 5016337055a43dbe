/*
 * Each click flips the tool's continuousCreate flag. The new value is saved through the sync
 * manager under the tool's type, the button image is swapped to match, and the copy tip is set to
 * the same state.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class SquigglyContinuousToggleListener implements android.view.View.OnClickListener {
    final SquigglyTool tool;

    SquigglyContinuousToggleListener(SquigglyTool squigglyTool){
        tool = squigglyTool;
    }

    @Override
    public void onClick(View view) {
        // A click that ClickGuard reports as too fast returns before anything changes, so a quick
        // double tap does not toggle twice and end where it began.
        if (ClickGuard.isFastClick())
            return;
        if (tool.continuousCreate) {
            tool.continuousCreate = false;
            // The value saved here is the one just assigned, false in this branch. The tool's type
            // is the key.
            AppInstance.getInstance().getSyncManager().saveBoolean(tool.getType(), tool.continuousCreate);
            tool.continuousButton.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_continuously_false_selector", com.Zaltero.Mobile.PDF.pad.R.drawable._30500_rd_annot_create_continuously_false_selector));
        } else {
            tool.continuousCreate = true;
            AppInstance.getInstance().getSyncManager().saveBoolean(tool.getType(), tool.continuousCreate);
            tool.continuousButton.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_continuously_true_selector", com.Zaltero.Mobile.PDF.pad.R.drawable._30500_rd_annot_create_continuously_true_selector));
        }
        // This runs after either branch, so the copy tip is enabled exactly when continuous
        // creation is now on.
        AnnotUtil.setCopyTipEnabled(tool.continuousCreate);
    }
}
