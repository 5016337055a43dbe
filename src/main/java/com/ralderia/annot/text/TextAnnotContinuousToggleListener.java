/*
 * Click handler that switches continuous note creation on or off. Each click inverts the module's
 * style state and saves the new value under the module's name through the sync manager. It then
 * swaps the toolbar icon to match and gives the copy tip the same value.
 */
package com.ralderia.annot.text;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

/**
 * Notes module's click event's processor
 */
class TextAnnotContinuousToggleListener implements View.OnClickListener {
	
	final TextAnnotModule handler;

	TextAnnotContinuousToggleListener(TextAnnotModule handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// Fast repeated clicks are dropped, so a double tap can't flip the state twice and leave
		// it where it started.
		if (ClickGuard.isFastDoubleClick())
			return;

		if (handler.styleState.isContinuous()) {
			handler.styleState.setContinuous(false);
			// The value is read back after it is set, so the saved state always matches the style
			// state.
			AppInstance.getInstance().getSyncManager().saveContinuousState(handler.getName(), handler.styleState.isContinuous());
			
			handler.continuousItem.setImageResource(AppResource.getResId(AppResource.R2.drawable, "rd_annot_create_continuously_false_selector", R.drawable._30500_rd_annot_create_continuously_false_selector));
		} else {
			handler.styleState.setContinuous(true);
			AppInstance.getInstance().getSyncManager().saveContinuousState(handler.getName(), handler.styleState.isContinuous());
			
			handler.continuousItem.setImageResource(AppResource.getResId(AppResource.R2.drawable, "rd_annot_create_continuously_true_selector", R.drawable._30500_rd_annot_create_continuously_true_selector));
		}

		AnnotUtil.setCopyTipEnabled(handler.styleState.isContinuous());
	}
}
