/*
 * Turns a click on a tool icon in the property bar into an integer key. It looks up the handler
 * registered under that key in the bar's itemClickListeners and calls it with the same key, then
 * closes the bar. Icons without a handler, and unknown ids, only close the bar.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.view.propertybar.ToolItemClickListener;

class PropertyBarClickListener implements View.OnClickListener {
	final PropertyBarImpl propertyBar;

	PropertyBarClickListener(PropertyBarImpl propertybar) {
		propertyBar = propertybar;
	}

	@Override
	public void onClick(View v) {
		// Each case pairs one icon id with one fixed key. A new tool icon needs its own case, or
		// clicking it will only dismiss the bar.
		switch (v.getId()) {

		case R.id.mt_iv_highlight:
			// Tools with no registered handler are skipped silently. The lookup is repeated for
			// the call.
			if (propertyBar.itemClickListeners.get(1) != null)
				propertyBar.itemClickListeners.get(1)
						.onToolClick(1);
			break;
		case R.id.mt_iv_underline:
			if (propertyBar.itemClickListeners.get(7) != null)
				propertyBar.itemClickListeners.get(7)
						.onToolClick(7);
			break;
		case R.id.mt_iv_squiggly:
			if (propertyBar.itemClickListeners.get(6) != null)
				propertyBar.itemClickListeners.get(6)
						.onToolClick(6);

			break;
		case R.id.mt_iv_strikeout:
			if (propertyBar.itemClickListeners.get(5) != null)
				propertyBar.itemClickListeners.get(5)
						.onToolClick(5);
			break;
		case R.id.mt_iv_insert:
			if (propertyBar.itemClickListeners.get(8) != null)
				propertyBar.itemClickListeners.get(8)
						.onToolClick(8);
			break;
		case R.id.mt_iv_replace:
			if (propertyBar.itemClickListeners.get(9) != null)
				propertyBar.itemClickListeners.get(9)
						.onToolClick(9);
			break;
		case R.id.mt_iv_line:
			if (propertyBar.itemClickListeners.get(10) != null)
				propertyBar.itemClickListeners.get(10)
						.onToolClick(10);
			break;
		case R.id.mt_iv_squareness:
			if (propertyBar.itemClickListeners.get(3) != null)
				propertyBar.itemClickListeners.get(3)
						.onToolClick(3);
			break;
		case R.id.mt_iv_circle:
			if (propertyBar.itemClickListeners.get(11) != null)
				propertyBar.itemClickListeners.get(11)
						.onToolClick(11);
			break;
		case R.id.mt_iv_arrow:
			if (propertyBar.itemClickListeners.get(12) != null)
				propertyBar.itemClickListeners.get(12)
						.onToolClick(12);
			break;
		case R.id.mt_iv_pencil:
			if (propertyBar.itemClickListeners.get(13) != null)
				propertyBar.itemClickListeners.get(13)
						.onToolClick(13);
			break;
		case R.id.mt_iv_eraser:
			if (propertyBar.itemClickListeners.get(14) != null)
				propertyBar.itemClickListeners.get(14)
						.onToolClick(14);
			break;
		case R.id.mt_iv_typewriter:
			if (propertyBar.itemClickListeners.get(2) != null)
				propertyBar.itemClickListeners.get(2)
						.onToolClick(2);
			break;
		case R.id.mt_iv_callout:
			if (propertyBar.itemClickListeners.get(15) != null)
				propertyBar.itemClickListeners.get(15)
						.onToolClick(15);
			break;
		case R.id.mt_iv_note:
			if (propertyBar.itemClickListeners.get(4) != null)
				propertyBar.itemClickListeners.get(4)
						.onToolClick(4);
			break;
		case R.id.mt_iv_sign:
			if (propertyBar.itemClickListeners.get(16) != null)
				propertyBar.itemClickListeners.get(16)
						.onToolClick(16);
			break;
		// Unmatched ids skip straight to dismissal.
		default:
			break;
		}

		// Runs after every click, whether or not a handler ran, so picking a tool always closes
		// the bar.
		propertyBar.dismiss();
	}
}
