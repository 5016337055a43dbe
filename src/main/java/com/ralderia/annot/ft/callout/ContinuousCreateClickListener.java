/*
 * Toggles continuous callout creation from its toolbar button and ignores rapid double taps.
 */
package com.ralderia.annot.ft.callout;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class ContinuousCreateClickListener implements View.OnClickListener{
	final CalloutModule module;
	ContinuousCreateClickListener(CalloutModule calloutModule) {
		module=calloutModule;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isFastDoubleClick()) {
			// Each branch flips the flag and saves it under the tool's type in the sync manager,
			// so addToolbarItems shows the same state later. It also swaps the button icon to
			// match.
			if (module.continuous) {
				module.continuous = false;
				AppInstance.getInstance().getSyncManager().setBooleanSetting(module.calloutState.getType(), module.continuous);
				module.continuousButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_continuously_false_selector",R.drawable._30500_rd_annot_create_continuously_false_selector));
			}
			else{
				module.continuous = true;
				AppInstance.getInstance().getSyncManager().setBooleanSetting(module.calloutState.getType(), module.continuous);
				module.continuousButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_continuously_true_selector",R.drawable._30500_rd_annot_create_continuously_true_selector));
			}
			// The copy tip setting follows the new flag in either branch.
			AnnotUtil.setCopyTipEnabled(module.continuous);
		}
	}
}
