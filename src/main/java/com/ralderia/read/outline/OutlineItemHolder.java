/*
 * Holds one outline row's views and the loader that made it; label and icon stay null until
 * assigned.
 */
package com.ralderia.read.outline;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OutlineItemHolder {
	OutlineItemHolder(OutlineLoader outlineLoader)
	{
		super();
		loader = outlineLoader;
		label = null;
		icon = null;
	}

	LinearLayout contentLayout;
	TextView label;
	final OutlineLoader loader;
	LinearLayout rootLayout;
	ImageView icon;
}
