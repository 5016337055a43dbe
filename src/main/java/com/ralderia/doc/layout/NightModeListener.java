/*
 * Applies a colour-mode setting change to the view. It stores the new mode and sets the shared
 * page background and text colours. It then switches the view background, drops cached page
 * renders and, when a gesture handler exists, refreshes the pages so they redraw in the new
 * colours.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.recent.SettingsChangeListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;

class NightModeListener implements SettingsChangeListener
{
	final DocView docView;

	NightModeListener(DocView docView)
	{
		this.docView = docView;
	}

	@Override
	public void onSettingChanged(Object key, Object value)
	{
		// An unchanged mode returns early, which avoids a cache flush and a full redraw.
		if (docView.colorMode == (Integer) value)
		{
			return;
		}
		docView.colorMode = (Integer) value;

		// Mode 0 uses fixed white pages with black text; any other value uses the night colours
		// from resources.
		if (docView.colorMode == 0)
		{
			Colors.pageBackgroundColor = 0xFFFFFFFF;
			Colors.pageTextColor = 0xFF000000;
		}
		else
		{
			Colors.pageBackgroundColor = AppResource.getColor("ux_bg_color_page_night", com.Zaltero.Mobile.PDF.pad.R.color.ux_bg_color_page_night);
			Colors.pageTextColor = AppResource.getColor("ux_bg_color_text_night", com.Zaltero.Mobile.PDF.pad.R.color.ux_bg_color_text_night);
		}

		if (docView.colorMode == 0)
		{
			docView.setBackgroundResource(AppResource.getResourceId(R2.color, "ux_bg_color_docviewer", com.Zaltero.Mobile.PDF.pad.R.color.ux_bg_color_docviewer));
		}
		else
		{
			docView.setBackgroundResource(AppResource.getResourceId(R2.color, "ux_bg_color_docviewer_night", com.Zaltero.Mobile.PDF.pad.R.color.ux_bg_color_docviewer_night));
		}

		docView.pageProvider.removeAllCaches();

		if (docView.gestureHandler != null)
		{
			docView.gestureHandler.updatePages();
		}
	}
}
