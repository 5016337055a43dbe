package com.ralderia.read.bookmark;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.ViewState;

class BookmarkItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
	BookmarkItemClickListener2(BookmarkPanel bookmarkpanel1)
	{
		super();
		panel = bookmarkpanel1;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// The panel's cursor is moved to the clicked row, so every read below comes from that
		// bookmark.
		Cursor cursor = panel.getCursor();
		cursor.moveToPosition(i);
		ViewState viewstate = new ViewState();
		// Column names differ from field names: pageIndex goes to scrollY, fitMode to scrollX,
		// pageWidth to rotateMode and pageHeight to pageCount.
		viewstate.layoutMode = cursor.getInt(cursor.getColumnIndex("layout"));
		boolean flag;
		if (cursor.getString(cursor.getColumnIndex("showImage")).equals("true"))
			flag = true;
		else
			flag = false;
		viewstate.fitWidth = flag;
		viewstate.scrollY = cursor.getInt(cursor.getColumnIndex("pageIndex"));
		viewstate.rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
		viewstate.scrollX = cursor.getInt(cursor.getColumnIndex("fitMode"));
		viewstate.scale = cursor.getFloat(cursor.getColumnIndex("scale"));
		viewstate.zoom = cursor.getFloat(cursor.getColumnIndex("reflowScale"));
		viewstate.viewX = cursor.getInt(cursor.getColumnIndex("offsetX"));
		viewstate.viewY = cursor.getInt(cursor.getColumnIndex("offsetY"));
		viewstate.rotateMode = cursor.getInt(cursor.getColumnIndex("pageWidth"));
		viewstate.pageCount = cursor.getInt(cursor.getColumnIndex("pageHeight"));
		// Only scrollY, the bookmarked page, is applied, at offset 0,0. The other restored fields
		// go unused here.
		panel.pageView.scrollToPoint(viewstate.scrollY, 0.0F, 0.0F, true);
		AppInstance.getInstance().getReader().getMainFrame().hidePanel();
	}

	final BookmarkPanel panel;
}
