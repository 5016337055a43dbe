/*
 * Toggles the typewriter module's continuous-create flag from a toolbar click. It saves the new
 * value through the sync manager under the tool's type key, swaps the item's icon to match, and
 * turns the copy tip on or off with it. The flag lives on the module, whose addToolbarItems reads
 * it back from the same setting.
 */
package com.ralderia.annot.ft.typewriter;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class ContinuousCreateClickListener implements View.OnClickListener {
    final TypewriterModule module;

    ContinuousCreateClickListener(TypewriterModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickGuard reports as too fast are dropped, so a quick double tap does not
        // flip the flag twice.
        if (!ClickGuard.isFastClick()) {
            if (module.continuous) {
                module.continuous = false;
                AppInstance.getInstance().getSyncManager()
                        .setBooleanSetting(module.annotProperties.getType(),
                                module.continuous);
                module.continuousItem.setIconResource(AppResource
                        .getResource(
                                AppResource.R2.drawable,
                                "rd_annot_create_continuously_false_selector",
                                R.drawable._30500_rd_annot_create_continuously_false_selector));
            } else {
                module.continuous = true;
                AppInstance.getInstance().getSyncManager()
                        .setBooleanSetting(module.annotProperties.getType(),
                                module.continuous);
                module.continuousItem.setIconResource(AppResource
                        .getResource(
                                AppResource.R2.drawable,
                                "rd_annot_create_continuously_true_selector",
                                R.drawable._30500_rd_annot_create_continuously_true_selector));
            }
            // Runs after either branch, so the copy tip always follows the flag's new value.
            AnnotUtil.setCopyTipEnabled(module.continuous);
        }
    }
}
