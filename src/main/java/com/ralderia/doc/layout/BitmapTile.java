package com.ralderia.doc.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One rendered tile bitmap of a page. ready marks a tile whose content is current after a
 * refresh, so it needs no new render.
 */
class BitmapTile {
	Bitmap bitmap;
	boolean ready;

	BitmapTile(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * A child page's rect, already in view pixels, is snapped outward to whole pixels so the child
	 * covers its place on the parent page.
	 */
	static void mapRect(int pageIndex, RectF rect) {
		rect.set((float) Math.floor(rect.left), (float) Math.floor(rect.top),
				(float) Math.ceil(rect.right), (float) Math.ceil(rect.bottom));
	}

	/**
	 * Lets DocViewer's draw listeners paint over the page (search results and other highlights);
	 * the canvas is in page coordinates.
	 */
	static void drawHighlights(PageView pageView, Canvas canvas) {
		pageView.host.drawPage(pageView, canvas);
	}
}
