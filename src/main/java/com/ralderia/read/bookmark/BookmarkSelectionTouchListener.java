package com.ralderia.read.bookmark;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class BookmarkSelectionTouchListener implements android.view.View.OnTouchListener {
	BookmarkSelectionTouchListener(BookmarkPanel bookmarkPanel)
	{
		super();
		panel = bookmarkPanel;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (MotionEventCompat.getActionMasked(event))
		{
		default:
			return false;

		case MotionEvent.ACTION_DOWN:
			// A touch down clears the first selected item and consumes the gesture
			int i = 0;
			int found = 0;
			while (i < panel.bookmarkCursor.getCount())
			{
				// A false entry is added when missing so that index i exists before it is read.
				if (panel.selectedStates.size() <= i)
					panel.selectedStates.add(Boolean.valueOf(false));
				if (panel.selectedStates.get(i).booleanValue())
				{
					found = 1;
					break;
				}
				i++;
			}
			if (found != 0)
			{
				panel.selectedStates.set(i, Boolean.valueOf(false));
				panel.refreshList();
				panel.dirty = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// An up or cancel, or a down that found no selection, is consumed once if an earlier down
		// cleared a selection.
		if (panel.dirty)
		{
			panel.dirty = false;
			return true;
		}
		return false;
	}

	final BookmarkPanel panel;
}
