/*
 * Each click flips the strikeout tool's continuous-creation flag. The new value is saved through
 * the sync manager under the tool's type key, the button icon is swapped to match, and AnnotUtil
 * is told whether the copy tip is on. ClickGuard drops rapid repeat clicks before anything
 * changes.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class ContinuousCreateClickListener implements View.OnClickListener
{
	final StrikeOutTool tool;

	ContinuousCreateClickListener(StrikeOutTool strikeOutTool)
	{
		tool = strikeOutTool;
	}

	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isFastClick())
			return;
		if (tool.continuous)
		{
			tool.continuous = false;
			// The key is getType(), the same key showToolbarItems reads back with a default of
			// false.
			AppInstance.getInstance().getSyncManager()
							.saveBoolean(tool.getType(), tool.continuous);
			tool.continuousButton.setIconResource(AppResource.getIdentifier(
					AppResource.R2.drawable, "rd_annot_create_continuously_false_selector",
					R.drawable._30500_rd_annot_create_continuously_false_selector));
		} else
		{
			tool.continuous = true;
			AppInstance.getInstance().getSyncManager()
							.saveBoolean(tool.getType(), tool.continuous);
			tool.continuousButton.setIconResource(AppResource.getIdentifier(
					AppResource.R2.drawable, "rd_annot_create_continuously_true_selector",
					R.drawable._30500_rd_annot_create_continuously_true_selector));
		}

		AnnotUtil.setCopyTipEnabled(tool.continuous);
	}
}
