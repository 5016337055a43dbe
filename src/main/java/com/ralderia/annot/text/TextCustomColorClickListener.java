/*
 * On click, this fills the owner's property bar with the palette, the owner's color, opacity and
 * icon values, and the owner as listener, then opens the bar at the color item.
 */
package com.ralderia.annot.text;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.ColorBar;

class TextCustomColorClickListener implements OnClickListener {
	final TextAnnotModule owner;

	TextCustomColorClickListener(TextAnnotModule annotModule) {
		this.owner = annotModule;
	}

	@Override
	public void onClick(View v) {
		// The shared COLORS array is copied so that overwriting slot 0 does not change the palette
		// for other ColorBar users.
		int[] colors = new int[ColorBar.COLORS.length];
		System.arraycopy(ColorBar.COLORS, 0, colors, 0, colors.length);
		// Falls back to the palette's first color when no "CUSTOMCOLOR" value is stored for
		// "Text".
		colors[0] = AnnotUtil.getAnnotIntOrDefault("Text",
				"CUSTOMCOLOR", ColorBar.COLORS[0]);
		owner.propertyBar.setColors(colors);

		// Keys 1, 2 and 64 add up to the 67 mask passed to reset below.
		owner.propertyBar.setProperty(1L, owner.color);
		owner.propertyBar.setProperty(2L, owner.opacity);
		owner.propertyBar.setProperty(64L, owner.iconType);
		owner.propertyBar.setPropertyChangeListener(owner);
		owner.propertyBar.setArrowVisible(true);
		// color, opacity and icon items
		owner.propertyBar.reset(67L);
		Rect r = new Rect();
		owner.colorItem.getContentView().getGlobalVisibleRect(r);
		owner.propertyBar.show(new RectF(r), true);	
	}
};
