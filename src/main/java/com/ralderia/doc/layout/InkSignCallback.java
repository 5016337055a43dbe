package com.ralderia.doc.layout;

import android.graphics.Bitmap;

/**
 * Hands DrawPageTask the bitmaps it draws into: whole-page bitmaps and 512-pixel tiles, taken from
 * the bitmap pool of the DocManager, which gets them back when the pages drop them.
 */
class InkSignCallback {
	private static InkSignCallback instance;
	private TileBitmapPool pool;

	static InkSignCallback getInstance() {
		if (instance == null)
			instance = new InkSignCallback();
		return instance;
	}

	void setPool(TileBitmapPool pool) {
		this.pool = pool;
	}

	/** A bitmap of Colors.pageSize for a whole page at low resolution. */
	Bitmap getSignBitmap() {
		return pool.obtainRgb();
	}

	/** A 512x512 tile bitmap. */
	Bitmap getPrintBitmap() {
		return pool.obtainTile();
	}
}
