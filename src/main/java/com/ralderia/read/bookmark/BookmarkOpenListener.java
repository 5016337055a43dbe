/*
 * Opens a tapped bookmark by reading that row of the panel's cursor into a ViewState, scrolling
 * the page view to it and hiding the main panel. The position given by the list is used directly
 * as the cursor row, so the list and the cursor must have rows in the same order.
 */
package com.ralderia.read.bookmark;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.ViewState;

class BookmarkOpenListener implements android.widget.AdapterView.OnItemClickListener {
	BookmarkOpenListener(BookmarkPanel bookmarkPanel)
	{
		super();
		panel = bookmarkPanel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Cursor cursor = panel.getCursor();
		// The column reads below use the row this call selects, so the move must come first.
		cursor.moveToPosition(position);
		ViewState viewState = new ViewState();
		viewState.layoutMode = cursor.getInt(cursor.getColumnIndex("layout"));
		boolean fitWidth;
		// Only the exact string "true" sets fitWidth; any other stored value gives false.
		if (cursor.getString(cursor.getColumnIndex("showImage")).equals("true"))
			fitWidth = true;
		else
			fitWidth = false;
		viewState.fitWidth = fitWidth;
		viewState.scrollY = cursor.getInt(cursor.getColumnIndex("pageIndex"));
		viewState.rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
		viewState.scrollX = cursor.getInt(cursor.getColumnIndex("fitMode"));
		viewState.scale = cursor.getFloat(cursor.getColumnIndex("scale"));
		viewState.zoom = cursor.getFloat(cursor.getColumnIndex("reflowScale"));
		viewState.viewX = cursor.getInt(cursor.getColumnIndex("offsetX"));
		viewState.viewY = cursor.getInt(cursor.getColumnIndex("offsetY"));
		viewState.rotateMode = cursor.getInt(cursor.getColumnIndex("pageWidth"));
		viewState.pageCount = cursor.getInt(cursor.getColumnIndex("pageHeight"));
		// The scroll target is the pageIndex column value, held in scrollY, with zero x and y
		// offsets; for example, a row storing pageIndex 4 scrolls to 4.
		panel.pageView.scrollToPoint(viewState.scrollY, 0.0F, 0.0F, true);
		AppInstance.getInstance().getReader().getMainFrame().hidePanel();
	}

	final BookmarkPanel panel;
}
