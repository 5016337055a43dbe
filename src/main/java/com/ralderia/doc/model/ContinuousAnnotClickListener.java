/*
 * Toggles the owning StylePanel's continuous-creation flag on each accepted tap, stores the new
 * value through the sync manager under the panel's name, and swaps the button icon to match.
 */
package com.ralderia.doc.model;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class ContinuousAnnotClickListener implements View.OnClickListener {
    final StylePanel owner;

    ContinuousAnnotClickListener(StylePanel stylePanel) {
        this.owner = stylePanel;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as a fast double click are ignored entirely, so one quick
        // double tap cannot flip the flag twice.
        if (!ClickGuard.isFastDoubleClick()) {
            if (this.owner.continuousCreate) {
                this.owner.continuousCreate = false;
                // The flag is flipped before it is saved, so the stored value is always the new
                // state and not the old one.
                AppInstance.getInstance().getSyncManager().saveContinuousState(this.owner.getName(), this.owner.continuousCreate);
                this.owner.continuousButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "rd_annot_create_continuously_false_selector", R.drawable._30500_rd_annot_create_continuously_false_selector));
            } else {
                this.owner.continuousCreate = true;
                AppInstance.getInstance().getSyncManager().saveContinuousState(this.owner.getName(), this.owner.continuousCreate);
                this.owner.continuousButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "rd_annot_create_continuously_true_selector", R.drawable._30500_rd_annot_create_continuously_true_selector));
            }
            // Runs after either branch, so the copy tip always follows the flag's new value.
            AnnotUtil.setCopyTipEnabled(this.owner.continuousCreate);
        }
    }
}
