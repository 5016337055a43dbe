/*
 * Activity listener for the settings panel that acts only on configuration changes, reloading the
 * thumbnail title text from resources. The other callbacks do nothing, return true for
 * onBeforeClose, and return false for keys.
 */
package com.ralderia.read.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;

class SettingsActivityListener implements ActivityListener
{
	final SettingsPanel owner;

	SettingsActivityListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration newConfig)
	{
		// Skipped when the panel has no thumbnail title.
		if (owner.thumbnailTitle != null)
		{
			owner.thumbnailTitle.setTitle(AppResource.getString("rv_page_present_thumbnail", R.string.rv_page_present_thumbnail));
		}
	}

	@Override
	public boolean onBeforeClose(Activity activity)
	{
		return true;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent)
	{
		return false;
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
	}
}
